// Stand-in for the NIM IM SDK's CustomNotificationConfig (com.netease.nimlib.sdk.msg.model): switches of a custom notification.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enablePushNick = false;
    public boolean enableUnreadCount = true;
}
