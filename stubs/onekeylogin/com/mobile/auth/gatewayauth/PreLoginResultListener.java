// Stand-in for the one-key-login SDK's PreLoginResultListener (com.mobile.auth.gatewayauth): the result of
// accelerating (pre-loading) the login page for a carrier.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
