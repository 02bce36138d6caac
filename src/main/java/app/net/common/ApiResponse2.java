/*
 * Reply envelope with a numeric code and status; totalPage is read from the total_page JSON key.
 */
package app.net.common;

import com.google.gson.annotations.SerializedName;

public class ApiResponse2<T> {
    public T data;
    public String msg;
    public int code;
    public int status;
    @SerializedName("total_page")
    public int totalPage;
}
