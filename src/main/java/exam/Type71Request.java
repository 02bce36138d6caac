package exam;

/** A chosen problem tip or free-text answer sent into the consultant's chat (message type 71). */
public class Type71Request {
    public String fromUid;
    public String toUid;
    public Data data = new Data();

    public static class Data {
        public String answer;
        public String cateId;
    }
}
