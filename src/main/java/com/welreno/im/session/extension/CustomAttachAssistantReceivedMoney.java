/*
 * Carries a type-33 chat attachment with four values: url, title, num and an integer orPay.
 * packData writes them into a JSON object under the key constants, and parseData reads them back
 * from the same keys, so the two methods must stay in step. CustomAttachment.toJson then wraps
 * that object together with the type for sending.
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachAssistantReceivedMoney extends CustomAttachment {

    private static final String TITLE_KEY = "title";
    private static final String NUM_KEY = "num";
    private static final String OR_PAY_KEY = "orPay";
    private static final String URL_KEY = "url";

    /**
     * The string fields start as empty strings, so a new instance packs "" rather than null until
     * a setter or parseData runs. parseData can replace them with null when a key is absent,
     * because getString returns null for a missing key.
     */
    private String num = "";
    private String title = "";
    private int orPay ;
    private String url = "";

    public CustomAttachAssistantReceivedMoney() {
        super(33);
    }

    public String getNum() {
        return num;
    }

    public int getOrPay() {
        return orPay;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(URL_KEY, url);
        object.put(TITLE_KEY, title);
        object.put(NUM_KEY, num);
        object.put(OR_PAY_KEY, orPay);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        url = data.getString(URL_KEY);
        title = data.getString(TITLE_KEY);
        num = data.getString(NUM_KEY);
        orPay = data.getInteger(OR_PAY_KEY);
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrPay(int orPay) {
        this.orPay = orPay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CustomAttachAssistantReceivedMoney(String num, String title, int orPay, String url) {
        super(33);
        this.num = num;
        this.title = title;
        this.orPay = orPay;
        this.url = url;
    }

}
