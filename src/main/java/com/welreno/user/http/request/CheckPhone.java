/*
 * Wraps an InitPhoneRequest together with an ffrom string so that both travel as one object.
 */
package com.welreno.user.http.request;

public class CheckPhone {

    public CheckPhone(String ffrom, InitPhoneRequest initPhoneRequest) {
        this.ffrom = ffrom;
        this.initPhoneRequest = initPhoneRequest;
    }

    public String ffrom;
    public InitPhoneRequest initPhoneRequest;


    public String getFfrom() {
        return ffrom;
    }

    public InitPhoneRequest getInitPhoneRequest() {
        return initPhoneRequest;
    }

    public void setFfrom(String ffrom) {
        this.ffrom = ffrom;
    }

    public void setInitPhoneRequest(InitPhoneRequest initPhoneRequest) {
        this.initPhoneRequest = initPhoneRequest;
    }

    /**
     * Nests the inner request's own toString, giving e.g. {ffrom='x',
     * initPhoneRequest={phoneNumber='123', sdkVersion='1.0'}}. A null inner request prints as
     * null.
     */
    @Override
    public String toString() {
        return "{" +
                "ffrom='" + ffrom + '\'' +
                ", initPhoneRequest=" + initPhoneRequest +
                '}';
    }

}
