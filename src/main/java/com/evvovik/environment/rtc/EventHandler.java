package com.evvovik.environment.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine events a screen listens to; AgoraEventHandler hands them on.
 */
public interface EventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onConnectionStateChanged(int state, int reason);
}
