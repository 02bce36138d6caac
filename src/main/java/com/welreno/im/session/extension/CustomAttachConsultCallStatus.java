/*
 * Holds a type-32 attachment describing a call: status, caller, callee, duration and an
 * isConsultOrder marker, all kept as strings. There are no setters or field-taking constructor, so
 * values enter only through parseData, and packData writes back the same five keys.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachConsultCallStatus extends CustomAttachment {
    private final String KEY_STATUS = "status";
    private final String KEY_CALLER = "caller";
    private final String KEY_CALLEE = "callee";
    private final String KEY_DURATION = "duration";
    private final String KEY_IS_CONSULT_ORDER = "isConsultOrder";

    /**
     * 通话状态
    **/
    private String status;
    /**
    * 主叫账号
    **/
    private String caller;
    /**
     * 被叫账号
    **/
    private String callee;
    /**
     * 通话时长
    **/
    private String duration;
    /**
     * 是否预约咨询的订单
    **/
    private String isConsultOrder;

    /**
     * The only constructor sets the type to 32 and leaves every field null.
     */
    public CustomAttachConsultCallStatus() {
        super(32);
    }

    public String getCallee() {
        return callee;
    }

    public String getCaller() {
        return caller;
    }

    public String getDuration() {
        return duration;
    }

    public String getIsConsultOrder() {
        return isConsultOrder;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public JSONObject packData() {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put(KEY_STATUS,status);
        jsonBody.put(KEY_CALLER,caller);
        jsonBody.put(KEY_CALLEE,callee);
        jsonBody.put(KEY_DURATION,duration);
        jsonBody.put(KEY_IS_CONSULT_ORDER,isConsultOrder);
        return jsonBody;
    }

    @Override
    public void parseData(JSONObject data) {
        // Each getString yields null for an absent key and the text form of a non-string value, so
        // a numeric duration such as 60 is stored as "60".
        this.status = data.getString(KEY_STATUS);
        this.caller = data.getString(KEY_CALLER);
        this.callee = data.getString(KEY_CALLEE);
        this.duration = data.getString(KEY_DURATION);
        this.isConsultOrder = data.getString(KEY_IS_CONSULT_ORDER);
    }
}
