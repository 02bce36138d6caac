// Stand-in for the one-key-login SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), which asks the carrier
// network for the phone number. There is no SIM card or carrier network here: every environment check and page
// pre-load fails with the SDK's "no SIM card" code, so the app offers its other login.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    /** The SDK's code for a device without a SIM card. */
    public static final String CODE_NO_SIM = "600007";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener authListener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.setAuthListener(listener);
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    /** Reports through the listener that one-key login is unavailable. */
    public void checkEnvAvailable(int type) {
        fail("No SIM card");
    }

    /** Reports through the listener that the login page cannot be pre-loaded. */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        // The timeout is ignored and the failure comes at once, unlike the SDK, which may take up
        // to it.
        if (listener != null) {
            listener.onTokenFailed("", failure("No SIM card"));
        }
    }

    /**
     * Empty, as no login page ever opens here; the SDK closes its login page.
     */
    public void quitLoginPage() {
    }

    private void fail(String msg) {
        if (authListener != null) {
            authListener.onTokenFailed(failure(msg));
        }
    }

    private static String failure(String msg) {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_NO_SIM);
        ret.setMsg(msg);
        return ret.toJsonString();
    }
}
