/*
 * Holds a type-7 attachment with a url and a title, each packed under and read from the key of the
 * same name.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachConsult extends CustomAttachment {

    private final  String KEY_URL ="url";//咨询方式URL
    private final String KEY_TITLE = "title";//咨询方式标题

    /**
     * Both fields stay null after the no-argument constructor until parseData runs, so packData
     * then puts null under "url" and "title".
     */
    private String url;
    private String title;

    public CustomAttachConsult() {
        super(7);
    }

    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_URL, url);
        object.put(KEY_TITLE,title);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        url = data.getString(KEY_URL);
        title = data.getString(KEY_TITLE);
    }

    public CustomAttachConsult(String url, String title) {
        super(7);
        this.url = url;
        this.title = title;
    }
}
