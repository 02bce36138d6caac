/*
 * Holds summary figures for a doctor profile; the constructor sets the image to an empty string
 * and every number to zero, so nothing starts null.
 */
package im.login;

public class DoctorBriefInfo {

    public String smallImage;//小图
    public double feedbackRate;//好评率
    public int orderNum;//订单数
    public int helpLong;//帮助时长

    public DoctorBriefInfo() {
        smallImage = "";
        feedbackRate = 0.00;
        orderNum = 0;
        helpLong = 0;
    }
}
