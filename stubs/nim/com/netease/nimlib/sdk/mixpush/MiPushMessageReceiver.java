// Stand-in for the NIM SDK's mix-push MiPushMessageReceiver: NIM's own handling of vendor push is for messages from NIM's push server,
// which does not exist here, so it adds nothing to the vendor SDK's receiver.
package com.netease.nimlib.sdk.mixpush;

public class MiPushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
}
