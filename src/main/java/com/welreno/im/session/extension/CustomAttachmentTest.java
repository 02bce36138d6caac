/*
 * Holds a test card with a flag, title, image, link, id and share link, created with type code 5
 * by either constructor. packData writes the six fields into a JSONObject under the KEY_
 * constants, and parseData reads them back from the same keys, so a packed card parses into an
 * equal one.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 测试卡片
 *
 */
public class CustomAttachmentTest extends CustomAttachment {

    public static final int FLAG_TESTING = 1;
    public static final int FLAG_RESULT = 2;

    private static final String KEY_FLAG = "flag";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMG = "img";
    private static final String KEY_URL = "url";
    private static final String KEY_ID = "id";
    private static final String KEY_SHARE_URL = "share_url";

    private int flag;
    private String title;
    private String img;
    private String url;
    private int id;

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getShare_url() {
        return share_url;
    }

    private String share_url;

    /**
     * Leaves every field at its default until parseData fills it.
     */
    public CustomAttachmentTest() {
        super(5);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_FLAG, flag);
        data.put(KEY_TITLE, title);
        data.put(KEY_IMG, img);
        data.put(KEY_URL, url);
        data.put(KEY_ID, id);
        data.put(KEY_SHARE_URL, share_url);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // getInteger yields null for a missing key, and unboxing that into the int field throws
        // NullPointerException; the same holds for id below.
        flag = data.getInteger(KEY_FLAG);
        title = data.getString(KEY_TITLE);
        img = data.getString(KEY_IMG);
        url = data.getString(KEY_URL);
        id = data.getInteger(KEY_ID);
        share_url = data.getString(KEY_SHARE_URL);
    }

    /**
     * Sets all six fields directly, with the same type code 5 as the no-argument constructor.
     */
    public CustomAttachmentTest(int flag, String title, String img, String url,int id,String share_url) {
        super(5);
        this.flag = flag;
        this.title = title;
        this.img = img;
        this.url = url;
        this.id = id;
        this.share_url = share_url;
    }
}
