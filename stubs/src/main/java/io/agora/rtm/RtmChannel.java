// Stand-in for the Agora RTM SDK: a channel of the in-memory message service.
package io.agora.rtm;

import static io.agora.rtm.RtmService.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins, leaves and messages go through RtmService's shared member lists, with results and events
 * posted to the main looper; onMemberCountUpdated is never fired, unlike the SDK.
 */
public class RtmChannel {
    final RtmClient client;
    final String channelId;
    final RtmChannelListener listener;
    String memberId;
    private boolean joined;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) { fail(callback, ERR_NOT_LOGGED_IN); return; }
        List<RtmChannel> members = members(channelId);
        if (members.contains(this)) { fail(callback, ERR_ALREADY_JOINED); return; }
        memberId = client.userId;
        joined = true;
        succeed(callback, null);
        final RtmChannelMember me = new RtmChannelMember(memberId, channelId);
        for (final RtmChannel other : members) {
            post(new Runnable() {
                @Override
                public void run() { if (other.listener != null) other.listener.onMemberJoined(me); }
            });
        }
        // Added after the others are told, so the joiner gets no onMemberJoined for itself.
        members.add(this);
    }

    /** Succeeds for a channel joined earlier, also after its client was logged out or kicked. */
    public void leave(ResultCallback<Void> callback) {
        if (!joined) { fail(callback, ERR_NOT_IN_CHANNEL); return; }
        joined = false;
        remove(this);
        succeed(callback, null);
    }

    /** Frees the channel id of the client for a new channel object; leaves first if still joined. */
    public void release() {
        if (joined) { leave(null); }
        client.channelIds.remove(channelId);
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        if (!members(channelId).contains(this)) { fail(callback, ERR_NOT_IN_CHANNEL); return; }
        List<RtmChannelMember> result = new ArrayList<>();
        for (RtmChannel member : members(channelId)) {
            result.add(new RtmChannelMember(member.memberId, channelId));
        }
        succeed(callback, result);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!members(channelId).contains(this)) { fail(callback, ERR_NOT_IN_CHANNEL); return; }
        final RtmChannelMember from = new RtmChannelMember(memberId, channelId);
        for (final RtmChannel other : members(channelId)) {
            if (other == this) continue;
            final RtmMessage copy = copy(message);
            post(new Runnable() {
                @Override
                public void run() { if (other.listener != null) other.listener.onMessageReceived(copy, from); }
            });
        }
        succeed(callback, null);
    }
}
