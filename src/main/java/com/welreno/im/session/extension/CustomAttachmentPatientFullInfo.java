/*
 * Transfers one patient id between a field and a JSON object under the key patientId.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentPatientFullInfo extends CustomAttachment {

    private static final String KEY_FROM_PATIENT_ID = "patientId";

    /**
     * Starts empty; parseData sets it to null if the key is absent.
     */
    private String fromPatientId = "";

    public CustomAttachmentPatientFullInfo() {
        super(87);
    }


    public String getFromPatientId() {
        return fromPatientId;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_FROM_PATIENT_ID, fromPatientId);
        return object;
    }

    @Override
    public void parseData(JSONObject object) {
        fromPatientId = object.getString(KEY_FROM_PATIENT_ID);
    }
}
