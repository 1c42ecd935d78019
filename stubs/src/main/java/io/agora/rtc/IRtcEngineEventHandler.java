// Stand-in for the Agora RTC SDK: the engine's event handler, all callbacks empty.
package io.agora.rtc;

/**
 * The stub RtcEngine fires only onJoinChannelSuccess; the SDK also raises the other events.
 */
public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }


    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) { }
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) { }
    public void onConnectionStateChanged(int state, int reason) { }
}
