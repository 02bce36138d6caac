// Stand-in for NRTC's video filter parameters (com.netease.nrtc.sdk.common.VideoFilterParameter), named by AVChatStateObserver.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
