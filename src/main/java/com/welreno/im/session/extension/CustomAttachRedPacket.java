/*
 * Holds a type-10 attachment with a pocket_id and a title, packed to and read from "pocket_id" and
 * "title".
 */
package com.welreno.im.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.util.Logger;

/**
 * 红包自定义消息
 */
public class CustomAttachRedPacket extends CustomAttachment {

    private static final String POCKET_ID_KEY = "pocket_id";//红包id
    private static final String TITLE_KEY = "title";//标题

    private String pocket_id;
    private String title;

    public CustomAttachRedPacket() {
        super(10);
    }

    public String getPocket_id() {
        return pocket_id;
    }

    /**
     * Logs the stored title, then strips a leading "[红包]" (four characters) and writes the shorter
     * text back to the field. The strip therefore persists, and a later packData sends the
     * shortened title. Example: "[红包]Happy" becomes "Happy". Empty or null titles are returned
     * unchanged.
     */
    public String getTitle() {
        Logger.debug("repacket title: "+this.title);
        if(!TextUtils.isEmpty(title)){
            if(this.title.startsWith("[红包]")){
                title = this.title.substring(4,title.length());
            }
        }
        return title;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(POCKET_ID_KEY, pocket_id);
        object.put(TITLE_KEY, title);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        pocket_id = data.getString(POCKET_ID_KEY);
        title = data.getString(TITLE_KEY);
    }

    public CustomAttachRedPacket(String pocket_id, String title) {
        super(10);
        this.pocket_id = pocket_id;
        this.title = title;
    }
}
