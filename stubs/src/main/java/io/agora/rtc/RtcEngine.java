// Stand-in for the Agora RTC SDK: a media engine that keeps its state, reports join success and renders nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Keeps every setting it is given and the last engine created, so tests can read them back; unlike
 * the SDK, it encodes, sends and draws nothing, and most setters have empty bodies.
 */
public class RtcEngine {
    private static RtcEngine sEngine;
    private static int sNextUid = 100000;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean frontCamera = true;
    private boolean localAudioMuted, localVideoMuted, allRemoteAudioMuted, allRemoteVideoMuted;
    private VideoEncoderConfiguration configuration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) { this.handler = handler; }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.length() == 0) { throw new Exception("invalid appId"); }
        sEngine = new RtcEngine(handler);
        return sEngine;
    }

    public static synchronized void destroy() { sEngine = null; }
    public static SurfaceView CreateRendererView(Context context) { return new SurfaceView(context); }
    public void setChannelProfile(int profile) { }
    public void setClientRole(int role) { clientRole = role; }
    public void enableVideo() { }
    public void enableDualStreamMode(boolean enabled) { }
    public void setLogFile(String path) { }
    public void enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { }

    public int joinChannel(String token, final String channelName, String info, int requestedUid) {
        if (channelName == null || channelName.length() == 0) { return -2; }
        if (channel != null) { return -17; }
        channel = channelName;
        // A zero uid takes the next number counted up from 100000 in this process, where the SDK
        // assigns one itself.
        uid = requestedUid != 0 ? requestedUid : sNextUid++;
        final int joinedUid = uid;
        if (handler != null) {
            // Join success is posted to the main looper with elapsed 0, while the SDK calls its
            // handler on its own thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() { handler.onJoinChannelSuccess(channelName, joinedUid, 0); }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        remoteCanvases.clear();
        return 0;
    }

    public void switchCamera() { frontCamera = !frontCamera; }
    public void muteAllRemoteAudioStreams(boolean muted) { allRemoteAudioMuted = muted; }
    public void muteAllRemoteVideoStreams(boolean muted) { allRemoteVideoMuted = muted; }
    public void muteLocalVideoStream(boolean muted) { localVideoMuted = muted; }
    public void muteLocalAudioStream(boolean muted) { localAudioMuted = muted; }
    public void setVideoEncoderConfiguration(VideoEncoderConfiguration config) { configuration = config; }
    public void setupLocalVideo(VideoCanvas canvas) { localCanvas = canvas; }

    public void setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
    }

    // Getters for tests.
    public static synchronized RtcEngine current() { return sEngine; }
    public IRtcEngineEventHandler getEventHandler() { return handler; }
    public boolean isInChannel() { return channel != null; }
    public String getChannel() { return channel; }
    public int getUid() { return uid; }
    public int getClientRole() { return clientRole; }
    public boolean isFrontCamera() { return frontCamera; }
    public boolean isLocalAudioMuted() { return localAudioMuted; }
    public boolean isLocalVideoMuted() { return localVideoMuted; }
    public boolean isAllRemoteAudioMuted() { return allRemoteAudioMuted; }
    public boolean isAllRemoteVideoMuted() { return allRemoteVideoMuted; }
    public VideoCanvas getLocalCanvas() { return localCanvas; }
    public VideoCanvas getRemoteCanvas(int remoteUid) { return remoteCanvases.get(remoteUid); }
    public VideoEncoderConfiguration getVideoEncoderConfiguration() { return configuration; }
}
