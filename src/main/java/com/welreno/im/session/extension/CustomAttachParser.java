/*
 * Turns attachment JSON of the form {"type":n,"data":{...}} into CustomAttachment objects and
 * builds that same envelope on the way out. packData is the static encoder used by
 * CustomAttachment.toJson. parse is the decoder: it picks a subclass by type and hands the data
 * object to fromJson.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TYPE_KEY = "type";

    private static final String DATA_KEY = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(TYPE_KEY, type);
        // A null data object leaves out the "data" key, so the envelope is then just the type, for
        // example {"type":5}.
        if (data != null) {
            object.put(DATA_KEY, data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(TYPE_KEY);
            JSONObject data = object.getJSONObject(DATA_KEY);
            // Types with no case below, such as 33, keep this CustomAttachmentFilter fallback,
            // which still receives the data through fromJson.
            attachment = new CustomAttachmentFilter();
            switch (type) {
                case 81://问诊在线说明消息
                    attachment = new CustomAttachmentInquiryReceive();
                    break;
                case 82://开始问诊
                    attachment = new CustomAttachmentInquiryStart();
                    break;
                case 83://结束问诊
                    attachment = new CustomAttachmentInquiryEnd();
                    break;
                case 86://处方笺
                    attachment = new CustomAttachmentRecipel();
                    break;
                case 87:
                    attachment = new CustomAttachmentPatientFullInfo();
                    break;
                case 88://入群欢迎语
                    attachment = new CustomAttachmentPatientCheckIn();
                    break;
                case 89://患者端复诊申请消息
                    attachment = new CustomAttachmentPatientMedicineApply();
                    break;

            }
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;

    }
}
