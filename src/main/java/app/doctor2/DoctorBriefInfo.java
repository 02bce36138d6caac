/*
 * Plain data holder whose fields start as empty strings or zero, not null.
 */
package app.doctor2;

public class DoctorBriefInfo {
    public String smallImage = "";
    public double feedbackRate = 0;
    public String feedbackRateForShow = "";
    public int orderNum = 0;
    public int helpLong = 0;
}
