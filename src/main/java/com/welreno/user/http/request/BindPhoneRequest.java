/*
 * Request body for binding a phone number to an account, posted by AliAuthTokenApi.bindPhone
 * together with an ffrom header that the caller passes separately. The constructor fills all seven
 * fields at once. The getters and setters only pass through to the same public fields, so every
 * style of access sees the same values. No field is checked or normalised here, so empty or null
 * values are sent as given.
 */
package com.welreno.user.http.request;

public class BindPhoneRequest {

    public String accessCode;
    public String countryCode;
    public String outId;
    public String phoneNumber;
    /**
     * Numeric mode value passed on unchanged; this class gives it no allowed range or meaning.
     */
    public int type;
    public String uid;
    public String verifyCode;

    public BindPhoneRequest(String accessCode, String countryCode, String outId, String phoneNumber, int type, String uid, String verifyCode) {
        this.accessCode = accessCode;
        this.countryCode = countryCode;
        this.outId = outId;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.uid = uid;
        this.verifyCode = verifyCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOutId() {
        return outId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Quotes every String field and leaves type bare, e.g. type=2 next to uid='42'. A null field
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "BindPhoneRequest{" +
                "accessCode='" + accessCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", outId='" + outId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", type=" + type +
                ", uid='" + uid + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }
}
