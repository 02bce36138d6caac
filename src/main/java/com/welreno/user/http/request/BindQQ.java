/*
 * Request body pairing an openid with a unionid, both filled by the constructor.
 */
package com.welreno.user.http.request;

public class BindQQ {
    public BindQQ(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String openid;
    public String unionid;
}
