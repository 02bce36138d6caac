// Stand-in for the NIM IM SDK's CustomMessageConfig (com.netease.nimlib.sdk.msg.model): per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** Whether the message counts towards the receiver's unread count. */
    public boolean enableUnreadCount = true;
    public boolean enableHistory = true;
    public boolean enablePush = true;
}
