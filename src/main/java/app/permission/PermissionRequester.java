/*
 * Asks for runtime permissions for an Activity or Fragment and reports the outcome by reflectively
 * calling that object's method annotated with the matching request code. A caller builds a
 * requester with forActivity or forFragment, sets permissions and request code, then calls start.
 * When nothing needs requesting, the granted callback runs at once; otherwise the system request
 * is made and the result must be passed back through dispatchActivityResult or
 * dispatchFragmentResult. handleResult then picks exactly one of the granted, denied or
 * never-ask-again callbacks.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welreno.avchatkit.common.permission.BaseMPermission;
import com.welreno.avchatkit.common.permission.annotation.OnMPermissionDenied;
import com.welreno.avchatkit.common.permission.annotation.OnMPermissionGranted;
import com.welreno.avchatkit.common.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions and reports the result to the target's
 * methods annotated with the matching request code.
 */
public class PermissionRequester extends BaseMPermission {

    /**
     * Must be an Activity or Fragment for a request to be made; callbacks are searched on this
     * object's class.
     */
    private Object target;

    /**
     * Stays 0 unless setRequestCode is called; the same code selects which annotated callbacks
     * run.
     */
    private int requestCode;

    private String[] permissions;

    private PermissionRequester(Object target) {
        this.target = target;
    }

    /**
     * Called only after findAnnotatedMethod has confirmed the annotation is present, so
     * getAnnotation here does not return null; any other annotation class yields false.
     */
    private static boolean matchesAnnotation(Method method, Class<? extends Annotation> cls, int requestCode) {
        if (cls.equals(OnMPermissionDenied.class)) {
            return requestCode == method.getAnnotation(OnMPermissionDenied.class).value();
        }
        if (cls.equals(OnMPermissionGranted.class)) {
            return requestCode == method.getAnnotation(OnMPermissionGranted.class).value();
        }
        if (cls.equals(OnMPermissionNeverAskAgain.class)) {
            return requestCode == method.getAnnotation(OnMPermissionNeverAskAgain.class).value();
        }
        return false;
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handleResult(activity, requestCode, permissions, grantResults);
    }

    public static void dispatchFragmentResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handleResult(fragment, requestCode, permissions, grantResults);
    }

    public static PermissionRequester forActivity(Activity activity) {
        return new PermissionRequester(activity);
    }

    public static PermissionRequester forFragment(Fragment fragment) {
        return new PermissionRequester(fragment);
    }

    private static void handleResult(Object target, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // permissions and grantResults are parallel; any result other than 0 (PERMISSION_GRANTED)
        // counts as denied. E.g. [CAMERA, RECORD_AUDIO] with [0, -1] gives a denied list of
        // [RECORD_AUDIO].
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != 0) {
                deniedPermissions.add(permissions[index]);
            }
        }
        if (deniedPermissions.size() > 0) {
            // When BaseMPermission.n returns true for the denied list, the never-ask-again
            // callback runs in place of the denied one.
            if (BaseMPermission.n(BaseMPermission.e(target), deniedPermissions)) {
                notifyNeverAskAgain(target, requestCode);
                return;
            } else {
                notifyDenied(target, requestCode);
                return;
            }
        }
        // Also reached for empty arrays, which are treated as all granted.
        notifyGranted(target, requestCode);
    }

    private static void notifyDenied(Object obj, int requestCode) {
        invokeCallback(obj, findAnnotatedMethod(obj.getClass(), OnMPermissionDenied.class, requestCode));
    }

    private static void notifyNeverAskAgain(Object obj, int requestCode) {
        invokeCallback(obj, findAnnotatedMethod(obj.getClass(), OnMPermissionNeverAskAgain.class, requestCode));
    }

    private static void notifyGranted(Object obj, int requestCode) {
        invokeCallback(obj, findAnnotatedMethod(obj.getClass(), OnMPermissionGranted.class, requestCode));
    }

    @TargetApi(23)
    private static void requestPermissions2(Object target, int requestCode, String[] permissions) {
        // If BaseMPermission.o() is false nothing is requested and the granted callback runs
        // immediately.
        if (!BaseMPermission.o()) {
            notifyGranted(target, requestCode);
            return;
        }
        List missing = BaseMPermission.b(BaseMPermission.e(target), permissions);
        // A null or empty list means nothing is left to request, so granted runs without a system
        // dialog; otherwise only the listed permissions are requested and the answer arrives later
        // via a dispatch method.
        if (missing == null || missing.size() <= 0) {
            notifyGranted(target, requestCode);
        } else if (target instanceof Activity) {
            ((Activity) target).requestPermissions((String[]) missing.toArray(new String[missing.size()]), requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions((String[]) missing.toArray(new String[missing.size()]), requestCode);
        } else {
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }
    }

    private static void invokeCallback(Object target, Method method) {
        invokeMethod(target, method);
    }

    private static void invokeMethod(Object target, Method method, Object... args) {
        // A null method, meaning no callback matched, is skipped silently. Callbacks are invoked
        // with no arguments, and exceptions they throw or access failures are printed rather than
        // rethrown.
        if (method != null) {
            try {
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static <A extends Annotation> Method findAnnotatedMethod(Class<?> cls, Class<A> annotationClass, int requestCode) {
        // getDeclaredMethods covers only the class itself, not superclasses, and includes private
        // methods, which invokeMethod makes accessible; when several methods share a code, the
        // first in array order wins.
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getAnnotation(annotationClass) != null && matchesAnnotation(method, annotationClass, requestCode)) {
                return method;
            }
        }
        return null;
    }

    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @TargetApi(23)
    public void start() {
        // Uses whatever permissions and request code were set beforehand; the code falls back to
        // 0.
        requestPermissions2(this.target, this.requestCode, this.permissions);
    }

    public PermissionRequester setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
