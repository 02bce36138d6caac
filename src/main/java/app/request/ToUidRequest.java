/*
 * Request holder carrying only the target user id, set by the constructor.
 */
package app.request;

public class ToUidRequest {

    public String toUid;

    public ToUidRequest(String toUid) {
        this.toUid = toUid;
    }
}
