/*
 * Plain request holder for a target user id, an action code and a value, all set by the
 * constructor.
 */
package app.request;

public class ActionRequest {

    public String to_uid;
    public int act;
    public int val;

    public ActionRequest(String to_uid, int act, int val) {
        this.to_uid = to_uid;
        this.act = act;
        this.val = val;
    }
}
