/*
 * Holds a recipel id, sickness text and diagnose time as strings, and copies them to and from JSON
 * under recipelId, sickness and diagnoseTime.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentRecipel extends CustomAttachment{


    private static final String KEY_RECIPEL_ID = "recipelId";
    private static final String KEY_SICKNESS = "sickness";
    private static final String KEY_DIAGNOSE_TIME = "diagnoseTime";

    /**
     * Defaults are empty strings, but parseData stores null for absent keys, so the getters may
     * return null after parsing.
     */
    private String fromRecipelId = "";
    private String fromSickness = "";
    /**
     * The diagnose time stays a string; it is not parsed into a date here.
     */
    private String fromDiagnoseTime = "";

    public CustomAttachmentRecipel() {
        super(86);
    }


    public String getFromDiagnoseTime() {
        return fromDiagnoseTime;
    }

    public String getFromRecipelId() {
        return fromRecipelId;
    }

    public String getFromSickness() {
        return fromSickness;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_RECIPEL_ID, fromRecipelId);
        object.put(KEY_SICKNESS, fromSickness);
        object.put(KEY_DIAGNOSE_TIME, fromDiagnoseTime);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        fromRecipelId = object.getString(KEY_RECIPEL_ID);
        fromSickness = object.getString(KEY_SICKNESS);
        fromDiagnoseTime = object.getString(KEY_DIAGNOSE_TIME);
    }
}
