/*
 * Plain data holder for one comment record: public fields, no behavior.
 */
package app.doctor2;

public class CommentItem {
    public int id;
    public String relation_id1;
    public int type;
    public String create_time;
    public String content;
    public String image_url;
}
