/*
 * Holds a type-21 attachment with a user-side url, a doctor-side url, an int dsmId and a title.
 * Values come from parseData, from an ActionParams object, or from one of two field constructors,
 * and every constructor chains to the no-argument one, so the type is always 21. packData and
 * parseData share the four key constants, with userUrl travelling as "user_url" and docUrl as
 * "doc_url".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

import app.link.ActionLink;

public class CustomAttachModifyTime extends CustomAttachment {

    private static final String USER_URL_KEY = "user_url";
    private static final String DOC_URL_KEY = "doc_url";
    private static final String DSM_ID_KEY = "dsmId";
    private static final String TITLE_KEY = "title";
    private String userUrl;             //用户端url
    private String docUrl;              //医生端url
    private int dsmId;                  //消息id
    private String title;               //标题

    public CustomAttachModifyTime() {
        super(21);
    }

    public String getDocUrl() {
        return docUrl;
    }

    public int getDsmId() {
        return dsmId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserUrl() {
        return userUrl;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(USER_URL_KEY, userUrl);
        object.put(DOC_URL_KEY, docUrl);
        object.put(DSM_ID_KEY, dsmId);
        object.put(TITLE_KEY, title);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        userUrl = data.getString(USER_URL_KEY);
        docUrl = data.getString(DOC_URL_KEY);
        dsmId = data.getInteger(DSM_ID_KEY);
        title = data.getString(TITLE_KEY);
    }

    /**
     * Copies the four values from the given action parameters; a null argument throws a
     * NullPointerException.
     */
    public CustomAttachModifyTime(ActionLink.ActionCommand.ActionParams actionParams) {
        this();
        userUrl = actionParams.getUser_url();
        docUrl = actionParams.getDoc_url();
        dsmId = actionParams.getDsmId();
        title = actionParams.getTitle();
    }

    /**
     * Leaves title null, so packData then puts null under "title".
     */
    public CustomAttachModifyTime(String userUrl, String docUrl, int dsmId) {
        this();
        this.userUrl = userUrl;
        this.docUrl = docUrl;
        this.dsmId = dsmId;
    }

    public CustomAttachModifyTime(String userUrl, String docUrl, int dsmId, String title) {
        this();
        this.userUrl = userUrl;
        this.docUrl = docUrl;
        this.dsmId = dsmId;
        this.title = title;
    }
}
