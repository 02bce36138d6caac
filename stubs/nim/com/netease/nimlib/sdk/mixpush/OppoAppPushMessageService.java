// Stand-in for the NIM SDK's mix-push OppoAppPushMessageService: NIM's own handling of vendor push is for messages from NIM's push server,
// which does not exist here, so it adds nothing to the vendor SDK's service.
package com.netease.nimlib.sdk.mixpush;

public class OppoAppPushMessageService extends com.heytap.msp.push.service.DataMessageCallbackService {
}
