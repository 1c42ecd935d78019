// Stand-in for the Agora RTM SDK: a client of the in-memory message service shared by every client in this process.
package io.agora.rtm;

import static io.agora.rtm.RtmService.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in against the process-wide user map in RtmService, so several clients in one test act as
 * separate users who reach each other without any network.
 */
public class RtmClient {
    private final RtmClientListener listener;
    String userId;
    private boolean kicked;
    /** Ids of this client's channel objects not yet released; an id may have one at a time. */
    final List<String> channelIds = new ArrayList<>();

    private RtmClient(RtmClientListener listener) { this.listener = listener; }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.length() == 0) { throw new Exception("invalid appId"); }
        return new RtmClient(listener);
    }

    /** A second login with the same user id logs the first client out: it gets onConnectionStateChanged(5, 8). */
    public void login(String token, String id, ResultCallback<Void> callback) {
        if (userId != null) { fail(callback, ERR_ALREADY_LOGIN); return; }
        if (id == null || id.trim().length() == 0) { fail(callback, ERR_INVALID_ARGUMENT); return; }
        RtmClient old = users.get(id);
        if (old != null) { old.kick(); }
        users.put(id, this);
        userId = id;
        kicked = false;
        succeed(callback, null);
    }

    private void kick() {
        drop(this);
        userId = null;
        kicked = true;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() { listener.onConnectionStateChanged(5, 8); }
            });
        }
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId == null && !kicked) { fail(callback, ERR_NOT_LOGGED_IN); return; }
        if (userId != null) { drop(this); }
        userId = null;
        kicked = false;
        succeed(callback, null);
    }

    private boolean loggedIn(ResultCallback<?> callback) {
        if (userId == null) fail(callback, ERR_NOT_LOGGED_IN);
        return userId != null;
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.length() == 0 || channelIds.contains(channelId)) { return null; }
        channelIds.add(channelId);
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() { return new RtmMessage(); }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        if (!loggedIn(callback)) return;
        final RtmClient peer = users.get(peerId);
        // The options are ignored: an absent peer always fails at once, even with
        // enableOfflineMessaging set, where the SDK can keep the message for later delivery.
        if (peer == null) { fail(callback, ERR_PEER_UNREACHABLE); return; }
        final RtmMessage copy = copy(message);
        final String from = userId;
        post(new Runnable() {
            @Override
            public void run() { if (peer.listener != null) peer.listener.onMessageReceived(copy, from); }
        });
        succeed(callback, null);
    }

    public void setLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
        if (!loggedIn(callback)) return;
        userAttributes.put(userId, new ArrayList<>(attributes));
        succeed(callback, null);
    }

    public void getUserAttributes(String id, ResultCallback<List<RtmAttribute>> callback) {
        if (!loggedIn(callback)) return;
        List<RtmAttribute> attributes = userAttributes.get(id);
        succeed(callback, attributes == null
                ? new ArrayList<RtmAttribute>() : new ArrayList<>(attributes));
    }

    public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
        if (!loggedIn(callback)) return;
        succeed(callback, new ArrayList<>(attributes(channelId).values()));
    }

    /** What the host's app does; every member of the channel gets onAttributesUpdated with all attributes. */
    public void addOrUpdateChannelAttributes(String channelId, List<RtmChannelAttribute> attributes,
                                             ResultCallback<Void> callback) {
        if (!loggedIn(callback)) return;
        for (RtmChannelAttribute attribute : attributes) {
            attributes(channelId).put(attribute.getKey(), attribute);
        }
        succeed(callback, null);
        // Every joined member, including this client's own channel objects, is told each time; the
        // SDK notifies members only when the call's options ask for it.
        for (final RtmChannel member : members(channelId)) {
            final List<RtmChannelAttribute> all = new ArrayList<>(attributes(channelId).values());
            post(new Runnable() {
                @Override
                public void run() { if (member.listener != null) member.listener.onAttributesUpdated(all); }
            });
        }
    }
}
