/*
 * Request parameters carrying a content string and a phone string on top of the CommonParams
 * fields.
 */
package com.welreno.user.mine;

import app.net.common.CommonParams;

public class FeedBackParam extends CommonParams {

    public String content;
    public String phone;

    public FeedBackParam(String content, String phone) {
        this.content = content;
        this.phone = phone;
    }

}
