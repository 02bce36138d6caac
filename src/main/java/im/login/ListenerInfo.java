/*
 * Data model for a listener profile, mapped by Gson. Fields with SerializedName alternates accept
 * either a camelCase or a snake_case JSON key. The Java field name stays fixed, and the value key
 * is used when writing.
 */
package im.login;

import com.google.gson.annotations.SerializedName;

public class ListenerInfo {

    /**
     * Gson writes this field as name and reads either name or doctorName.
     */
    @SerializedName(value = "name", alternate = {"doctorName"})
    public String doctorName;
    @SerializedName(value = "isOnline", alternate = {"is_online"})//是否在线
    public int is_online;
    public int is_first;
    @SerializedName(value = "orderUrl", alternate = {"order_url"})
    public String order_url;
    public String cover;
    public String price;
    public String unitTxt;
    @SerializedName(value = "userType", alternate = {"user_type"})
    public int user_type;
    @SerializedName(value = "urlShare", alternate = {"url_share"})
    public String url_share;
    public String title;
    public String desc;
    public String doctorId;
    /**
     * Created at construction, so params and its orderid of "0" are kept when the JSON leaves the
     * field out.
     */
    public ListenerParams params = new ListenerParams();
    public String listenerId;
    public String url;
    public String toUid ;  //对方的id
    /**
     * Starts as the empty string rather than null.
     */
    public String tag1 = "";
    public int hasAvailableListenOrder;
    public String listenOrderDesc;
    public String listenOrderRemainTime;
    public String listenOrderUrl;
    public int listenOrderCommentStatus;
    public String listenOrderCommentUrl;
    public String blackStatus;
    public int listenerIsOpen;//倾诉开关
    public String urlTitle;
    public int isChatOnline;

    public ListenerInfo() {
    }

    public static class ListenerParams {
        public String orderid;

        public ListenerParams() {
            orderid = "0";
        }
    }
}
