// Stand-in for NRTC's audio frame (com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame), named by AVChatStateObserver.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Empty in this stub; the SDK's audio frame carries the samples and their format.
 */
public class AVChatAudioFrame {
}
