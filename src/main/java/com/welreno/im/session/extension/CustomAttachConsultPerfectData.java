/*
 * Holds a type-28 attachment with public url, title, tips and an int flag, written to and read
 * from JSON keys named by the constants.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 完善资料引导
 */
public class CustomAttachConsultPerfectData extends CustomAttachment {

    /**
     * These constants are key names, not values: URL holds the key "url" for the public url field,
     * and the same pattern holds for the other three.
     */
    private final String URL = "url";
    private final String TITLE = "title";
    private final String TIPS = "tips";
    private final String FLAG = "flag";
    public String url;
    public String title;
    public String tips;
    public int flag;

    /**
     * Leaves the strings null and flag at 0 until parseData or direct field writes fill them.
     */
    public CustomAttachConsultPerfectData() {
        super(28);
    }

    public CustomAttachConsultPerfectData(String url, String title, String tips, int flag) {
        super(28);
        this.url = url;
        this.title = title;
        this.tips = tips;
        this.flag = flag;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(URL, url);
        object.put(TITLE, title);
        object.put(TIPS, tips);
        object.put(FLAG, flag);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        url = data.getString(URL);
        title = data.getString(TITLE);
        tips = data.getString(TIPS);
        flag = data.getInteger(FLAG);
    }
}
