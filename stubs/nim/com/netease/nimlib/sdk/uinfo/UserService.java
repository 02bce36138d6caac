// Stand-in for the NIM IM SDK's UserService (com.netease.nimlib.sdk.uinfo): IM user profiles kept on this device.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
    /** The stored profile of the account, or null when none is known. */
    UserInfo getUserInfo(String account);

    /** The profiles known for the accounts (unknown ones are left out). */
    InvocationFuture<List<UserInfo>> fetchUserInfo(List<String> accounts);

    /** Changes the logged-in account's own profile; fails with 1000 when nobody is logged in. */
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
