/*
 * Holds a type-27 attachment for a consultation booking, with ten public fields, each paired with
 * a JSON key. Several wire keys differ from the field names, so packData and parseData must use
 * the constants rather than the field names: consultDate travels as "bookingTime", consultTime as
 * "consultDuration" and consultType as "serviceType".
 */
package com.welreno.im.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomAttachConsultSubScript extends CustomAttachment {

    public String title;                //头标题
    private String TITLE = "title";
    public String productName;              //产品名字
    private String PRODUCT_NAME = "productName";
    public String consultDate;
    private String CONSULT_DATE = "bookingTime";
    public String consultTime;
    private String CONSULT_TIME = "consultDuration";
    public String consultType;
    private String CONSULT_TYPE = "serviceType";
    public int flag;
    private String FLAG = "flag";
    public String url;                     //点击连接
    private String URL = "url";
    /**
     * isPackage is a byte and is packed as a number. It starts at 0, and parseData sets it from
     * "isPackage".
     */
    public byte isPackage = 0;
    private String IS_PACKAGE = "isPackage";

    /**
     * newOrderId is read with getString, so a numeric id such as 1024 arrives as the text "1024".
     */
    public String newOrderId;    //新产生的订单Id
    public int status;
    private static final String NEW_ORDER_ID_KEY = "newOrderId";
    private static final String STATUS_KEY = "status";

    /**
     * Leaves the strings null, and flag, isPackage and status at 0, until they are assigned or
     * parsed.
     */
    public CustomAttachConsultSubScript() {
        super(27);
    }

    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(TITLE, title);
        object.put(PRODUCT_NAME, productName);
        object.put(CONSULT_DATE, consultDate);
        object.put(CONSULT_TIME, consultTime);
        object.put(CONSULT_TYPE, consultType);
        object.put(URL, url);
        object.put(FLAG, flag);
        object.put(IS_PACKAGE, isPackage);
        object.put(NEW_ORDER_ID_KEY,newOrderId);
        object.put(STATUS_KEY,status);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        title = data.getString(TITLE);
        productName = data.getString(PRODUCT_NAME);
        consultDate = data.getString(CONSULT_DATE);
        consultTime = data.getString(CONSULT_TIME);
        consultType = data.getString(CONSULT_TYPE);
        url = data.getString(URL);
        // flag, isPackage and status are primitives. Each is read as 0 if its key is
        // missing.
        flag = data.getIntValue(FLAG);
        isPackage = data.getByteValue(IS_PACKAGE);
        newOrderId = data.getString(NEW_ORDER_ID_KEY);
        status = data.getIntValue(STATUS_KEY);
    }

}
