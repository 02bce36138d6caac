// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not on Maven Central: the entry that share and
// third-party login flows forward activity results to. Sharing does not leave the device here, so there is nothing
// to deliver. Third-party authorisation needs the WeChat or QQ app, which is not on this device, so it ends in
// onError, as the SDK reports a missing client; there is no stored authorisation to revoke.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * The listener is never called here, while the SDK reports the outcome of removing an
     * authorisation to it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    private static void notInstalled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        // The SDK answers on the main thread once the caller's own work there is done.
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(platform, action, new Throwable("没有安装应用")));
    }
}
