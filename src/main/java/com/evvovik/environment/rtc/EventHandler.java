package com.evvovik.environment.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine events a screen listens to; AgoraEventHandler hands them on. Each does nothing
 * unless the screen overrides it.
 */
public interface EventHandler {
    /**
     * Defaults let a screen override only the events it needs. Each call runs on whatever thread
     * AgoraEventHandler is called on.
     */
    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onUserJoined(int uid, int elapsed) {
    }

    default void onUserOffline(int uid, int reason) {
    }

    default void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    default void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    default void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    default void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    default void onConnectionStateChanged(int state, int reason) {
    }
}
