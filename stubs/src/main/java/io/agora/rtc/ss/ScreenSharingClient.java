// Stand-in for the Agora screen sharing helper: keeps whether the screen is being shared.
package io.agora.rtc.ss;

import android.content.Context;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * start and stop only record the channel, uid and sharing flag; no screen is captured and the
 * listener is never called.
 */
public class ScreenSharingClient {

    public interface IStateListener {
        void onError(int error);

        void onTokenWillExpire();
    }

    private static ScreenSharingClient sInstance;
    private IStateListener listener;
    private boolean sharing;
    private String channel;
    private int uid;

    public static synchronized ScreenSharingClient getInstance() {
        if (sInstance == null) { sInstance = new ScreenSharingClient(); }
        return sInstance;
    }

    public void setListener(IStateListener listener) { this.listener = listener; }

    public void start(Context context, String appId, String token, String channel, int uid,
                      VideoEncoderConfiguration configuration) {
        this.channel = channel;
        this.uid = uid;
        sharing = true;
    }

    public void stop(Context context) {
        sharing = false;
        channel = null;
    }

    public void renewToken(String token) { }

    // Getters for tests.
    public boolean isSharing() { return sharing; }
    public String getChannel() { return channel; }
    public int getUid() { return uid; }
}
