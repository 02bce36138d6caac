/*
 * Contract for looking up user info of type T by account, either directly or through a
 * RequestCallback2, for one account or for a list.
 */
package app.userinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

import callback.RequestCallback2;

/**
 * 用户信息提供者接口<br>
 */

public interface UserInfoProvider<T extends UserInfo> {

    /**
     * 获取用户信息
     */
    T getUserInfo(String account);

    List<T> getUserInfo(List<String> accounts);

    /**
     * 异步获取用户信息
     */
    void getUserInfoAsync(final String account, final RequestCallback2<T> callback);

    /**
     * 异步获取用户信息
     */
    void getUserInfoAsync(final List<String> accounts, final RequestCallback2<List<T>> callback);
}
