// Stand-in for NRTC's video frame (com.netease.nrtc.sdk.video.VideoFrame), named by AVChatStateObserver.
package com.netease.nrtc.sdk.video;

public class VideoFrame {
}
