// Stand-in for the NIM IM SDK's NIMClient (com.netease.nimlib.sdk): the SDK's entry point. Everything runs in
// this process (see com.netease.nimlib.NimCore); nothing goes over the network.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    /**
     * Sets the SDK up; a non-null loginInfo logs in with it at once (the SDK's auto-login).
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCore.get().init(context, loginInfo, options);
    }

    /**
     * The service of that interface (AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
     * TeamServiceObserver, UserService), or null for one the stand-in does not have.
     */
    public static <T> T getService(Class<T> clazz) {
        return NimCore.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCore.get().getStatus();
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.get().setNotificationConfig(config);
    }
}
