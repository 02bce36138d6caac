// Stand-in for the NIM IM SDK's stored user profile (com.netease.nimlib.user): account, name and avatar.
package com.netease.nimlib.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoImpl implements UserInfo {
    private final String account;
    private String name;
    private String avatar;

    public UserInfoImpl(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
