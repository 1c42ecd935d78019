/*
 * Creates the RTM client when init is called and fans its connection, peer-message and
 * token-expiry events out to listeners registered here. getRtmClient returns null until init has
 * run; listeners may register before or after, since each event reads the current list. The list
 * is synchronized and copied per event, so listeners can change it from inside a callback.
 */
package com.evvovik.environment.rtm;

import android.content.Context;

import com.evvovik.environment.utils.SPCache;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/**
 * Holds the RTM client of the room's appId and hands its events on to the registered listeners.
 */
public class ChatManager {
    private final Context mContext;
    /**
     * Null until init succeeds; calling init again replaces it with a new client.
     */
    private RtmClient mRtmClient;
    private final List<RtmClientListener> mListeners = new ArrayList<>();

    public ChatManager(Context context) { mContext = context; }

    public void init() {
        // Needs the cached room info; appId is read when init runs, not at construction.
        String appId = SPCache.getInstance().getRoomInfo().getAppId();
        try {
            // Each callback forwards to a copy of the listeners, in registration order.
            mRtmClient = RtmClient.createInstance(mContext, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    for (RtmClientListener listener : listeners()) {
                        listener.onConnectionStateChanged(state, reason);
                    }
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    for (RtmClientListener listener : listeners()) {
                        listener.onMessageReceived(message, peerId);
                    }
                }

                @Override
                public void onTokenExpired() {
                    for (RtmClientListener listener : listeners()) {
                        listener.onTokenExpired();
                    }
                }
            });
        } catch (Exception e) {
            // Creation failure is rethrown unchecked, so it reaches init's caller as a crash
            // unless caught there.
            throw new RuntimeException("RTM client could not be created", e);
        }
    }

    public RtmClient getRtmClient() { return mRtmClient; }

    public synchronized void registerListener(RtmClientListener listener) {
        // Duplicates are skipped, so each listener gets an event once.
        if (!mListeners.contains(listener)) { mListeners.add(listener); }
    }

    public synchronized void unregisterListener(RtmClientListener listener) { mListeners.remove(listener); }

    // A copy, so a listener may unregister itself while being called.
    private synchronized List<RtmClientListener> listeners() { return new ArrayList<>(mListeners); }
}
