/*
 * Holds a type-34 attachment describing a profile card with ten public fields. Several wire keys
 * differ from the field names: secondTitle travels as "teamCertifications", expertImg as "head"
 * and tagList as "tag2". packData and parseData must therefore go through the key constants.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachmentBusinessCard extends CustomAttachment {
    private String NAME = "name";
    public String name;//姓名
    private String SECONDTITLE = "teamCertifications";
    public String secondTitle;//几级团队
    private String EXPERTIMG = "head";
    public String expertImg;//头像
    private String TAGLIST = "tag2";
    /**
     * tagList is a single string, not a list; an array under "tag2" arrives as its JSON text.
     */
    public String tagList;//标签
    private String FEEDBACKRATE = "feedbackRate";
    /**
     * A boxed Float that starts at 0.0. parseData replaces it with null when the key is absent,
     * and getFloat converts numeric text such as "0.98" to 0.98.
     */
    public Float feedbackRate = 0.0f;//好评率
    private String COMMENTNUM = "commentNum";
    /**
     * Counts such as commentNum and orderNum are read with getString, so the number 12 is stored
     * as "12".
     */
    public String commentNum;//评论数
    private String WORKYEARS = "workYears";
    public String workYears;//工作年限
    private String ORDERNUM = "orderNum";
    public String orderNum;//成功订单数
    private String HELPLONG = "helpLong";
    public String helpLong;//帮助时长
    private String DOCTORCARDURL = "doctorCardUrl";
    public String doctorCardUrl;//名片页地址
    public CustomAttachmentBusinessCard() {
        super(34);
    }

    @Override
    public JSONObject packData() {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put(NAME, name);
        jsonBody.put(SECONDTITLE, secondTitle);
        jsonBody.put(EXPERTIMG, expertImg);
        jsonBody.put(TAGLIST, tagList);
        jsonBody.put(FEEDBACKRATE, feedbackRate);
        jsonBody.put(COMMENTNUM, commentNum);
        jsonBody.put(WORKYEARS, workYears);
        jsonBody.put(ORDERNUM, orderNum);
        jsonBody.put(HELPLONG, helpLong);
        jsonBody.put(DOCTORCARDURL, doctorCardUrl);
        return jsonBody;
    }

    @Override
    public void parseData(JSONObject data) {
        name = data.getString(NAME);
        secondTitle = data.getString(SECONDTITLE);
        expertImg = data.getString(EXPERTIMG);
        tagList = data.getString(TAGLIST);
        feedbackRate = data.getFloat(FEEDBACKRATE);
        commentNum = data.getString(COMMENTNUM);
        workYears = data.getString(WORKYEARS);
        orderNum = data.getString(ORDERNUM);
        helpLong = data.getString(HELPLONG);
        doctorCardUrl = data.getString(DOCTORCARDURL);
    }
}
