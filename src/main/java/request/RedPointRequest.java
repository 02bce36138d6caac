/*
 * Body object with public fields that are stored as given and never checked.
 */
package request;

/** The body of lingxi/asistant/buryRedPoint: the chat that was entered and the user who entered it. */
public class RedPointRequest {
    public String account;
    public String userId;

    public RedPointRequest(String account, String userId) {
        this.account = account;
        this.userId = userId;
    }
}
