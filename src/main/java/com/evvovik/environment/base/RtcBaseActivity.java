package com.evvovik.environment.base;

import android.os.Bundle;
import android.view.SurfaceView;

import com.evvovik.environment.rtc.AgoraEventHandler;
import com.evvovik.environment.rtc.EventHandler;
import com.evvovik.environment.utils.SPCache;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Screen owning an RTC engine (live broadcasting, audience role, video on) for the cached
 * room's appId; the engine's events reach this activity and every registered handler.
 */
public class RtcBaseActivity extends BaseActivity implements EventHandler {
    private AgoraEventHandler mHandler;
    private RtcEngine mRtcEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new AgoraEventHandler();
        try {
            // The room info must already be cached; its appId selects the app the engine works
            // for.
            mRtcEngine = RtcEngine.create(this, SPCache.getInstance().getRoomInfo().getAppId(), mHandler);
        } catch (Exception e) {
            // Failure is fatal here, so the rest of the screen never runs with a null engine.
            throw new RuntimeException("RTC engine could not be created", e);
        }
        // Set once at creation: every subclass starts in live broadcasting as audience, with video
        // enabled.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        mRtcEngine.enableVideo();
        // This activity receives the engine's events through its own EventHandler overrides.
        mHandler.addHandler(this);
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    /** A new render view bound to the local camera (local) or to the remote user uid. */
    protected SurfaceView prepareRtcVideo(int uid, boolean local) {
        // A new view on every call; the caller places it in the layout.
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        VideoCanvas canvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        if (local) {
            mRtcEngine.setupLocalVideo(canvas);
        } else {
            mRtcEngine.setupRemoteVideo(canvas);
        }
        return surface;
    }

    /** Unbinds the render view of the local camera (local) or of the remote user uid. */
    protected void removeRtcVideo(int uid, boolean local) {
        // A canvas with a null view unbinds rendering for that uid, leaving the engine running.
        VideoCanvas canvas = new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        if (local) {
            mRtcEngine.setupLocalVideo(canvas);
        } else {
            mRtcEngine.setupRemoteVideo(canvas);
        }
    }

    protected void removeRtcEventHandler(EventHandler handler) {
        mHandler.removeHandler(handler);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // The activity is unregistered before the engine is destroyed.
            mHandler.removeHandler(this);
        }
        // Static call that releases the engine instance.
        RtcEngine.destroy();
        super.onDestroy();
    }
}
