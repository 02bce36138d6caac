// Stand-in for the NIM IM SDK's UserInfoFieldEnum (com.netease.nimlib.sdk.uinfo.constant): the profile fields updateUserInfo can change.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR
}
