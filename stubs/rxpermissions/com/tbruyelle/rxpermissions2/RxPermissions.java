// Stand-in for RxPermissions 2 (com.github.tbruyelle:rxpermissions). It shows no system dialog: each request
// answers with the permission's current grant state (and whether a rationale should be shown) for the activity.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /**
     * Does nothing in this stub; RxPermissions switches its debug logging.
     */
    public void setLogging(boolean logging) {
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        // Always false here; RxPermissions reports whether a policy revoked the permission.
        return false;
    }

    /**
     * One value: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Shows no dialog, unlike RxPermissions, which first asks for the permissions not yet
        // granted.
        return Observable.fromCallable(() -> {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * One Permission for each name, in order.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> list = new ArrayList<>();
            for (String p : permissions) {
                list.add(toPermission(p));
            }
            return Observable.fromIterable(list);
        });
    }

    public Observable<Boolean> shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String p : permissions) {
                if (!isGranted(p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    return false;
                }
            }
            return true;
        });
    }

    private Permission toPermission(String p) {
        boolean granted = isGranted(p);
        return new Permission(p, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p));
    }
}
