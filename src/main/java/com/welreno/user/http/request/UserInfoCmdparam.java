/*
 * The constructor sets type to 1 and channelId to PushRegistry's current registration id.
 */
package com.welreno.user.http.request;

import app.util.PushRegistry;

public class UserInfoCmdparam {
    public int type;
    public String channelId;

    public UserInfoCmdparam() {
        type = 1;
        channelId = PushRegistry.INSTANCE.getRegistrationId();
    }
}
