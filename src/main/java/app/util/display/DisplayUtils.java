/*
 * Holds two sets of display metrics in static fields: the resource metrics and real screen metrics
 * that include system decorations. initMetrics fills both, taking the real size from
 * Display.getRealMetrics on API 17 and above, or from getRawWidth and getRawHeight through
 * reflection on older releases. ensureMetrics runs it only while the real metrics are still null,
 * and the getters return null until one of them has run.
 */
package app.util.display;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class DisplayUtils {

    /**
     * Real screen metrics, including system decorations such as the navigation bar.
     */
    @Nullable
    private static DisplayMetrics screenMetrics;

    /**
     * Metrics reported by the application resources.
     */
    @Nullable
    private static DisplayMetrics cachedMetrics;

    public static DisplayMetrics getRealMetrics() {
        return screenMetrics;
    }

    @Deprecated
    public static DisplayMetrics getCachedMetrics(){
        return cachedMetrics;
    }

    public static void initMetrics(Context context) {
        // Stores the resources' own DisplayMetrics object; the real metrics start as a copy of it
        // so density and the other fields carry over.
        final DisplayMetrics cachedMetrics = context.getResources().getDisplayMetrics();
        setCachedMetrics(cachedMetrics);
        final DisplayMetrics realMetrics = new DisplayMetrics();
        realMetrics.setTo(cachedMetrics);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing window service is treated as impossible and stops with an AssertionError.
        if (windowManager == null) {
            throw new AssertionError();
        }
        final Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics);
        } else {
            // Only width and height are replaced on this path, and every other field keeps the
            // resource values; any reflection failure is rethrown unchecked.
            try {
                final Method mGetRawH = Display.class.getMethod("getRawHeight");
                final Method mGetRawW = Display.class.getMethod("getRawWidth");
                realMetrics.widthPixels = (Integer) mGetRawW.invoke(display);
                realMetrics.heightPixels = (Integer) mGetRawH.invoke(display);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Error getting real dimensions for API level < 17", e);
            }
        }
        setRealMetrics(realMetrics);
    }

    public static void ensureMetrics(Context context) {
        if (getRealMetrics() != null) {
            return;
        }
        initMetrics(context);
    }

    public static void setRealMetrics(DisplayMetrics screenMetrics) {
        DisplayUtils.screenMetrics = screenMetrics;
    }

    public static void setCachedMetrics(DisplayMetrics cachedMetrics) {
        DisplayUtils.cachedMetrics = cachedMetrics;
    }
}
