// Stand-in for the NRTC call engine's state observer (com.netease.nimlib.sdk.avchat.AVChatStateObserver): the callbacks
// a call reports through; the engine stand-in (AVChatManager) never starts a call, so none fires.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    void onUserJoined(String s);
    void onUserLeave(String s, int i);
    void onCallEstablished();
    void onConnectionTypeChanged(int i);
    void onAVRecordingCompletion(String s, String s1);
    void onAVRecordingStart(String s, String s1);
    void onJoinedChannel(int i, String s, String s1, int i1);
    void onLeaveChannel();
    void onLiveEvent(int i);
    void onDisconnectServer(int i);
    void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats);
    void onSessionStats(AVChatSessionStats avChatSessionStats);
    void onFirstVideoFrameAvailable(String s);
    void onVideoFrameResolutionChanged(String s, int i, int i1, int i2);
    void onVideoFpsReported(String s, int i);
    void onAudioMixingEvent(int i);
    void onAudioEffectPlayEvent(int i, int i1);
    void onAudioRecordingCompletion(String s);
    void onLowStorageSpaceWarning(long l);
    void onAudioMixingProgressUpdated(long l, long l1);
    void onFirstVideoFrameRendered(String s);
    void onAudioDeviceChanged(int i, Set<Integer> set, boolean b);
    void onReportSpeaker(Map<String, Integer> map, int i);
    void onAudioEffectPreload(int i, int i1);
    void onAudioRecordingStart(String s);
    void onDeviceEvent(int i, String s);
    void onSubscribeAudioResult(int i);
    void onSubscribeVideoResult(String s, int i, int i1);
    void onUnsubscribeAudioResult(int i);
    void onUnsubscribeVideoResult(String s, int i, int i1);
    boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame);
    boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b);
    boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter);
    void onPublishVideoResult(int i);
    void onUnpublishVideoResult(int i);
    void onRemotePublishVideo(String s, int[] ints);
    void onProtocolIncompatible(int i);
    void onRemoteUnpublishVideo(String s);
    void onTakeSnapshotResult(String s, boolean b, String s1);
}
