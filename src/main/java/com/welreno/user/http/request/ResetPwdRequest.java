/*
 * Body for AliAuthTokenApi.resetPwd, the only call in that interface sent without an ffrom header,
 * so this object is the whole payload. code holds an SMS code; precheckResetSms takes it as a
 * query parameter together with phone and countryCode. newPassword and the other values are stored
 * exactly as passed, with no validation.
 */
package com.welreno.user.http.request;

public class ResetPwdRequest {

    public String channelId;
    public String newPassword;
    public String countryCode;
    public String code;
    /**
     * Integer mode passed on as given; this class gives it no meaning.
     */
    public int type;
    public String phoneNumber;
    public String version;

    public ResetPwdRequest(String channelId, String newPassword, String countryCode, String code, int type, String phoneNumber, String version) {
        this.channelId = channelId;
        this.newPassword = newPassword;
        this.countryCode = countryCode;
        this.code = code;
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Lower-case accessor for channelId. There is no getChannelId here, and setchannelId is the
     * only setter for that field.
     */
    public String getchannelId() {
        return channelId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setchannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Quotes each String field and leaves type bare, so a null code prints as code='null'.
     */
    @Override
    public String toString() {
        return "ResetPwdRequest{" +
                "channelId='" + channelId + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", code='" + code + '\'' +
                ", type=" + type +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
