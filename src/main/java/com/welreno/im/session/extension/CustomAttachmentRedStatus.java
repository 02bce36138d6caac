/*
 * Carries sender and receiver content and ids plus a pocket id for a red-packet status card,
 * serializing them to JSON and back under snake-case keys.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentRedStatus extends CustomAttachment {


    private static final String KEY_FROM_CONTENT = "from_content";
    private static final String KEY_FROM_UID = "from_uid";
    private static final String KEY_TO_CONTENT = "to_content";
    private static final String KEY_TO_UID = "to_uid";
    /**
     * The packet is identified by pocket_id, where the order cards use orderid.
     */
    private static final String KEY_POCKET_ID = "pocket_id";

    /**
     * These fields have neither defaults nor setters, so they are null until parseData fills them
     * and stay null for any missing key.
     */
    private String from_content;
    private String from_uid;
    private String to_content;
    private String to_uid;
    private String pocket_id;

    public CustomAttachmentRedStatus() {
        super(11);
    }

    public String getFrom_content() {
        return from_content;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getPocket_id() {
        return pocket_id;
    }

    public String getTo_content() {
        return to_content;
    }

    public String getTo_uid() {
        return to_uid;
    }



    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_FROM_CONTENT, from_content);
        object.put(KEY_FROM_UID, from_uid);
        object.put(KEY_TO_CONTENT, to_content);
        object.put(KEY_TO_UID, to_uid);
        object.put(KEY_POCKET_ID, pocket_id);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        from_content = object.getString(KEY_FROM_CONTENT);
        from_uid = object.getString(KEY_FROM_UID);
        to_content = object.getString(KEY_TO_CONTENT);
        to_uid = object.getString(KEY_TO_UID);
        pocket_id = object.getString(KEY_POCKET_ID);
    }
}
