/*
 * Request holder built from either an id alone or a target uid and type; fields the chosen
 * constructor skips, including msgId, stay null or 0.
 */
package app.request;

public class MessageRequest {

    public String toUid;
    public int type;
    public int  msgId;
    public String id;
    public MessageRequest(String id){
        this.id=id;
    }
    public MessageRequest(String uid, int type){
        this.toUid=uid;
        this.type=type;
    }

}
