// Stand-in for NRTC's call statistics (com.netease.nimlib.sdk.avchat.model.AVChatSessionStats), named by AVChatStateObserver.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Empty in this stub; the SDK's class carries the call's measured statistics.
 */
public class AVChatSessionStats {
}
