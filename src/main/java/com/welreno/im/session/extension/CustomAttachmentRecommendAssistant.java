/*
 * Packs a recommended user's target id, image, name, user type and title into JSON and reads them
 * back, exposing each through a getter.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentRecommendAssistant extends CustomAttachment {


    private static final String KEY_TO_UID = "to_uid";
    private static final String KEY_IMG = "img";
    private static final String KEY_NAME = "name";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_TITLE = "title";

    /**
     * These fields have no empty default and no setter, so they stay null until parseData fills
     * them and remain null for any missing key.
     */
    private String to_uid;
    private String img;
    private String name;
    private String user_type;
    private String title;



    public CustomAttachmentRecommendAssistant() {
        super(8);
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * getTouid returns the field stored under the key to_uid.
     */
    public String getTouid() {
        return to_uid;
    }

    public String getUser_type() {
        return user_type;
    }




    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_TO_UID, to_uid);
        object.put(KEY_IMG, img);
        object.put(KEY_NAME, name);
        object.put(KEY_USER_TYPE, user_type);
        object.put(KEY_TITLE, title);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        to_uid = object.getString(KEY_TO_UID);
        img = object.getString(KEY_IMG);
        name = object.getString(KEY_NAME);
        user_type = object.getString(KEY_USER_TYPE);
        title = object.getString(KEY_TITLE);
    }

}
