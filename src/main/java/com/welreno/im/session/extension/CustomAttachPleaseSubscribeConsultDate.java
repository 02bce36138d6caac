/*
 * Holds a type-29 attachment with a url and a title, packed under and read from "url" and "title".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 请预约消息
 */
public class CustomAttachPleaseSubscribeConsultDate extends CustomAttachment {

    public String url;             //点击跳转链接
    private String URL = "url";
    public String title;             //标题
    private String TITLE = "title";

    public CustomAttachPleaseSubscribeConsultDate() {
        super(29);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(URL, url);
        object.put(TITLE, title);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        url = data.getString(URL);
        title = data.getString(TITLE);
    }

    /**
     * Sets type 29 itself rather than chaining to the no-argument constructor, so both
     * constructors must keep the same number.
     */
    public CustomAttachPleaseSubscribeConsultDate(String url, String title) {
        super(29);
        this.url = url;
        this.title = title;
    }
}
