/*
 * Carries a list of similar experts, a message type and whether to show the list, under type code
 * 25. packData stores the three values under fixed keys, and parseData reads them back, rebuilding
 * the list from its JSON text as SimilarExpert objects.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import app.chat2.SimilarExpert;

/**
 * 向用户推荐同类型专家
 */

public class CustomRecommendExpertListMsg extends CustomAttachment {
    private static final String KEY_RECOMMEND_EXPERT_LIST = "recommend_expert_list";
    private static final String KEY_RECOMMEND_EXPERT_LIST_TYPE = "recommend_expert_list_type";
    private static final String KEY_SHOW_RECOMMEND_EXPERT = "show_recommend_expert";

    /**
     * Stays null until a constructor or parseData sets it, so getList may return null.
     */
    private ArrayList<SimilarExpert> list = null;
    private int messageType = 0;
    private boolean showExpertList;

    public CustomRecommendExpertListMsg() {
        super(25);
    }

    /**
     * 获取 专家list
     */
    public ArrayList<SimilarExpert> getList() {
        return list;
    }

    /**
     *
     * @return 获取消息类型
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * 获取 list的显示状态   true 显示  false 不显示
     */
    public boolean getShowExpertList(){
        return showExpertList;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_RECOMMEND_EXPERT_LIST, list);
        data.put(KEY_RECOMMEND_EXPERT_LIST_TYPE, messageType);
        data.put(KEY_SHOW_RECOMMEND_EXPERT, showExpertList);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        list = (ArrayList<SimilarExpert>) JSON.parseArray(data.getString(KEY_RECOMMEND_EXPERT_LIST),SimilarExpert.class);
        // Going through getString accepts the type whether it is stored as a number or a string,
        // e.g. 3 or "3"; a missing key makes parseInt throw NumberFormatException.
        messageType = Integer.parseInt(data.getString(KEY_RECOMMEND_EXPERT_LIST_TYPE));
        // getBoolean gives null for a missing key, and unboxing it throws NullPointerException.
        showExpertList = data.getBoolean(KEY_SHOW_RECOMMEND_EXPERT);
    }

    public CustomRecommendExpertListMsg(ArrayList<SimilarExpert> list, int messageType, boolean showExpertList) {
        super(25);
        this.list = list;
        this.messageType = messageType;
        this.showExpertList = showExpertList;
    }
}
