/*
 * Request body with the openid and unionid given to its constructor.
 */
package com.welreno.user.http.request;

public class BindWX {
    public BindWX(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String openid;
    public String unionid;
}
