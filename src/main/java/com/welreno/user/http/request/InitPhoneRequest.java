/*
 * Body for AliAuthTokenApi.getVendorConfig that carries a phone number and an SDK version, plus
 * whatever CommonParams adds. CheckPhone also embeds it.
 */
package com.welreno.user.http.request;

import app.net.common.CommonParams;

public class InitPhoneRequest extends CommonParams {
    public String phoneNumber;
    public String sdkVersion;

    public InitPhoneRequest(String phoneNumber, String sdkVersion) {
        this.phoneNumber = phoneNumber;
        this.sdkVersion = sdkVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Prints only the two fields declared here and nothing inherited from CommonParams, e.g.
     * {phoneNumber='123', sdkVersion='2.1'}.
     */
    @Override
    public String toString() {
        return "{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
