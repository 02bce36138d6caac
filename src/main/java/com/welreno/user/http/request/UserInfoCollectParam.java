/*
 * One collected item: a content string plus a userInfoType label, both stored as given. Instances
 * are grouped in the list of UserInfoCollectUploadParam. The accessors only pass through to the
 * public fields.
 */
package com.welreno.user.http.request;

public class UserInfoCollectParam {

    public UserInfoCollectParam(String content, String userInfoType) {
        this.content = content;
        this.userInfoType = userInfoType;
    }

    public String content;
    public String userInfoType;

    public String getContent() {
        return content;
    }

    public String getUserInfoType() {
        return userInfoType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserInfoType(String userInfoType) {
        this.userInfoType = userInfoType;
    }
}
