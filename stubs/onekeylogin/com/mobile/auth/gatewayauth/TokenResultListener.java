// Stand-in for the one-key-login SDK's TokenResultListener (com.mobile.auth.gatewayauth): receives each result as
// the JSON of a TokenRet.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
