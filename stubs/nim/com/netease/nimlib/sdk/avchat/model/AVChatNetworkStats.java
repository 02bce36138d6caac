// Stand-in for NRTC's network statistics of a member (com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats), named by AVChatStateObserver.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Empty in this stub; the SDK's class carries a member's measured network figures.
 */
public class AVChatNetworkStats {
}
