/*
 * Body for AliAuthTokenApi.getLoginDirect. The caller supplies six values, while the constructor
 * fills ffrom from AppEnvironment's channel name, so AppEnvironment.INSTANCE must be ready before
 * an instance is built. The same call also sends an ffrom header chosen by the caller, so the
 * header and the body can carry different values unless the caller passes the same channel name.
 * channelId can be reached through two getter/setter pairs that touch the same field.
 */
package com.welreno.user.http.request;

import datasource.AppEnvironment;

public class PhoneLoginDirectRequest {
    public String accessCode;

    public String channelId;

    public String ffrom;

    public String outId;

    public String phoneNumber;

    public int type;

    public String version;

    public PhoneLoginDirectRequest(String accessCode, String channelId, String outId, String phoneNumber, int type, String version) {
        this.accessCode = accessCode;
        this.channelId = channelId;
        this.outId = outId;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.version = version;
        // Read once at construction; a later change to the channel name only reaches an existing
        // request through setFfrom.
        this.ffrom = AppEnvironment.INSTANCE.getRam().getChannelName();
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFfrom() {
        return ffrom;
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

    public String getVersion() {
        return version;
    }

    /**
     * Reads the same field as getChannelId, and setchannelId likewise writes the same field as
     * setChannelId.
     */
    public String getchannelId() {
        return channelId;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFfrom(String ffrom) {
        this.ffrom = ffrom;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setchannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * ffrom is left out, so a logged request does not show the channel name it will send.
     */
    @Override
    public String toString() {
        return "PhoneLoginDirectRequest{" +
                "accessCode='" + accessCode + '\'' +
                ", channelId='" + channelId + '\'' +
                ", outId='" + outId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", type=" + type +
                ", version='" + version + '\'' +
                '}';
    }
}
