/*
 * Fans RTC engine callbacks out to a list of EventHandlers. Adding and removing are synchronized
 * on this object, and each callback loops over a fresh copy taken under the same lock, so handlers
 * can change the list from any thread or from inside a callback. Handlers are called in the order
 * they were added, on whatever thread the engine delivers the event.
 */
package com.evvovik.environment.rtc;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine's handler: hands every event on to the handlers added with addHandler.
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {
    /**
     * Guarded by this object's lock; callbacks read it only through handlers().
     */
    private final List<EventHandler> mHandlers = new ArrayList<>();

    /**
     * Duplicates are skipped, so adding the same handler twice still delivers each event once.
     */
    public synchronized void addHandler(EventHandler handler) {
        if (!mHandlers.contains(handler)) { mHandlers.add(handler); }
    }

    /**
     * Removing a handler that was never added does nothing.
     */
    public synchronized void removeHandler(EventHandler handler) { mHandlers.remove(handler); }

    // A copy, so a handler may remove itself while being called.
    private synchronized List<EventHandler> handlers() { return new ArrayList<>(mHandlers); }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The copy is taken first, so a handler removed during this loop may still get the current
        // event.
        for (EventHandler handler : handlers()) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (EventHandler handler : handlers()) {
            handler.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (EventHandler handler : handlers()) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (EventHandler handler : handlers()) {
            handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        for (EventHandler handler : handlers()) {
            handler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The same speakers array goes to every handler, so a change one makes is seen by the
        // rest.
        for (EventHandler handler : handlers()) {
            handler.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (EventHandler handler : handlers()) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (EventHandler handler : handlers()) {
            handler.onConnectionStateChanged(state, reason);
        }
    }
}
