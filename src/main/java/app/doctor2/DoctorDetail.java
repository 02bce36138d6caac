/*
 * Groups a brief info record, comment list, comment counters and a share record; the brief info
 * and list start non-null.
 */
package app.doctor2;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetail {
    public String url;
    public DoctorBriefInfo doctorBriefInfo = new DoctorBriefInfo();
    public List<CommentItem> commentList = new ArrayList<>();
    public int commentCounter = 0;
    public String commentCounterUrl = "";
    public ListenerDetail shareData;
    public String tips;
}
