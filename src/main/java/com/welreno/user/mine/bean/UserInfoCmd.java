/*
 * Request parameters whose constructor fixes type at 2 and fills channelId with the current push
 * registration id from PushRegistry.
 */
package com.welreno.user.mine.bean;

import app.util.PushRegistry;

import app.net.common.CommonParams;

public class UserInfoCmd extends CommonParams{
    public int type;
    public String channelId;

    public UserInfoCmd() {
        type = 2;
        channelId = PushRegistry.INSTANCE.getRegistrationId();
    }
}
