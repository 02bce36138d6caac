/*
 * No-op implementation of the SDK's AVChatStateObserver. Every void callback has an empty body,
 * and each of the three frame filter hooks returns false without touching its arguments. A
 * subclass can therefore override only the events it cares about and inherit empty handling for
 * all the rest. No state is kept, so one instance can be shared, and callbacks can arrive in any
 * order without effect.
 */
package app.callback;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

/**
 * The class is not abstract, so it can be passed as is wherever an AVChatStateObserver is
 * expected, or extended anonymously with just a few overrides.
 */
public class AVChatStateAdapter implements AVChatStateObserver {
    /**
     * Like every void callback here, the body is empty, so an override has nothing to gain from
     * calling super.
     */
    @Override
    public void onUserJoined(String s) {

    }

    @Override
    public void onUserLeave(String s, int i) {

    }

    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onAVRecordingCompletion(String s, String s1) {

    }

    @Override
    public void onAVRecordingStart(String s, String s1) {

    }

    @Override
    public void onJoinedChannel(int i, String s, String s1, int i1) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onDisconnectServer(int i) {

    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onAudioMixingEvent(int i) {

    }

    @Override
    public void onAudioEffectPlayEvent(int i, int i1) {

    }

    @Override
    public void onAudioRecordingCompletion(String s) {

    }

    @Override
    public void onLowStorageSpaceWarning(long l) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long l, long l1) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    @Override
    public void onAudioDeviceChanged(int i, Set<Integer> set, boolean b) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }


    @Override
    public void onAudioEffectPreload(int i, int i1) {

    }

    @Override
    public void onAudioRecordingStart(String s) {

    }

    @Override
    public void onDeviceEvent(int i, String s) {

    }

    @Override
    public void onSubscribeAudioResult(int i) {

    }

    @Override
    public void onSubscribeVideoResult(String s, int i, int i1) {

    }


    @Override
    public void onUnsubscribeAudioResult(int i) {

    }

    @Override
    public void onUnsubscribeVideoResult(String s, int i, int i1) {

    }

    /**
     * Returns false without reading the audio frame; the frame object is left exactly as the
     * caller passed it.
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    /**
     * First of two onVideoFrameFilter overloads, taking the SDK's AVChatVideoFrame and a flag;
     * both arguments are ignored and false is returned.
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    /**
     * Overload taking an NRTC VideoFrame, an output frame array and filter parameters; the array
     * is never written here, and false is returned.
     */
    @Override
    public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter) {
        return false;
    }

    @Override
    public void onPublishVideoResult(int i) {

    }

    @Override
    public void onUnpublishVideoResult(int i) {

    }


    @Override
    public void onRemotePublishVideo(String s, int[] ints) {

    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onRemoteUnpublishVideo(String s) {

    }

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }
}
