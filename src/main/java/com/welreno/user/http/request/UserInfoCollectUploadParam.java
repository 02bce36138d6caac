/*
 * Upload body wrapping a list of UserInfoCollectParam; the list starts as null.
 */
package com.welreno.user.http.request;

import java.util.ArrayList;

public class UserInfoCollectUploadParam {

    public ArrayList<UserInfoCollectParam> userInfoList;
}
