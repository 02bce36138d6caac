// Stand-in for NRTC's video frame (com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame), named by AVChatStateObserver.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Empty in this stub; the SDK's video frame carries the picture data and its size.
 */
public class AVChatVideoFrame {
}
