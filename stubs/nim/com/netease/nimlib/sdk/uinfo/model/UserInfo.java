// Stand-in for the NIM IM SDK's UserInfo (com.netease.nimlib): the account, name and avatar of an IM user.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
