/*
 * Data holder shaped for Gson, which ships with the library in use. Several fields accept either a
 * camelCase or an underscored JSON key through @SerializedName alternates and are written back
 * under the first name. The nested order parameters, follow flag and tag1 start with defaults, so
 * an object built without those keys still has usable values there.
 */
package app.doctor2;

import com.google.gson.annotations.SerializedName;

public class ListenerDetail {
    public static class OrderParams {
        /**
         * Starts as the string "0", not null.
         */
        public String orderid = "0";
    }
    public String cover;
    public String desc;
    public String doctorId;
    /**
     * Gson writes this as "name" and also reads "doctorName" on input, so either key fills the
     * same field.
     */
    @SerializedName(value = "name",alternate = "doctorName")
    public String doctorName;
    public String url;
    @SerializedName(value = "orderUrl", alternate = "order_url")
    public String order_url;
    @SerializedName(value = "isOnline", alternate = "is_online")
    public int is_online;
    public int isChatOnline;
    public OrderParams params = new OrderParams();
    @SerializedName(value = "userType", alternate = "user_type")
    public int user_type;
    public String price;
    public String unitTxt;
    public String toUid;
    public String urlTitle;
    public String title;
    public int is_first;
    public int listenerIsOpen;
    public String blackStatus;

    @SerializedName(value = "urlShare", alternate = "url_share")
    public String url_share;
    /**
     * A boxed Boolean starting as false, so unboxing it throws only if something later sets it to
     * null.
     */
    public Boolean isFollowed = false;
    public String listenerId;

    //是否有语音问诊订单
    public int hasAvailableListenOrder;
    public String listenOrderUrl;
    public String listenOrderRemainTime;
    public int listenOrderCommentStatus;
    public String listenOrderCommentUrl;
    public String listenOrderDesc;

    public String tag1 = "";
}
