/*
 * Groups brief info, tips, share data and a URL; only doctorBriefInfo is created up front.
 */
package im.login;

public class DoctorDetail {

    public DoctorBriefInfo doctorBriefInfo;
    public String tips;
    public ListenerInfo shareData;
    public String url;

    public DoctorDetail() {
        doctorBriefInfo = new DoctorBriefInfo();
    }
}
