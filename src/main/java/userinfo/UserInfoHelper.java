/*
 * Asks the provider that NimServices holds. A missing profile, or a null or empty name, yields the
 * account string unchanged.
 */
package userinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import nim.NimServices;

/** How the chat names an IM account: its profile name, else the account itself. */
public class UserInfoHelper {
    public static String getUserDisplayName(String account) {
        UserInfo info = NimServices.getUserInfoProvider().getUserInfo(account);
        return info != null && info.getName() != null && !info.getName().isEmpty() ? info.getName() : account;
    }
}
