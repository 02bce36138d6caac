// Stand-in for the NIM IM SDK's AuthService (com.netease.nimlib.sdk.auth): IM login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /**
     * Succeeds with the given info when account and token are both non-empty; else fails with 302.
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
