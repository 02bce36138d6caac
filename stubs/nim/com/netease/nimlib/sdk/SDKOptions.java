// Stand-in for the NIM IM SDK's SDKOptions (com.netease.nimlib.sdk): the settings NIMClient.init takes.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
