// Stand-in for the Agora RTM service: the in-memory server shared by every RtmClient in this process.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every user, channel member and attribute in static maps without locking that outlive any
 * client, so state carries from one test to the next until reset is called.
 */
public final class RtmService {
    static final int ERR_INVALID_ARGUMENT = 3, ERR_PEER_UNREACHABLE = 3, ERR_ALREADY_JOINED = 4,
            ERR_NOT_IN_CHANNEL = 5, ERR_ALREADY_LOGIN = 8, ERR_NOT_LOGGED_IN = 102;

    static final Map<String, RtmClient> users = new HashMap<>();
    static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    static final Map<String, Map<String, RtmChannelAttribute>> channelAttributes = new HashMap<>();
    static final Map<String, List<RtmAttribute>> userAttributes = new HashMap<>();

    private RtmService() { }

    /** For tests: forget every logged-in user, channel member and attribute. */
    public static void reset() {
        users.clear();
        channels.clear();
        channelAttributes.clear();
        userAttributes.clear();
    }

    static List<RtmChannel> members(String channelId) {
        List<RtmChannel> list = channels.get(channelId);
        if (list == null) {
            list = new ArrayList<>();
            channels.put(channelId, list);
        }
        return list;
    }

    static Map<String, RtmChannelAttribute> attributes(String channelId) {
        Map<String, RtmChannelAttribute> map = channelAttributes.get(channelId);
        if (map == null) {
            map = new LinkedHashMap<>();
            channelAttributes.put(channelId, map);
        }
        return map;
    }

    /** Removes a joined channel object and tells the other members. */
    static void remove(RtmChannel channel) {
        List<RtmChannel> list = members(channel.channelId);
        if (!list.remove(channel)) { return; }
        final RtmChannelMember left = new RtmChannelMember(channel.memberId, channel.channelId);
        for (final RtmChannel other : list) {
            post(new Runnable() {
                @Override
                public void run() { if (other.listener != null) other.listener.onMemberLeft(left); }
            });
        }
    }

    /** Takes a client off the service: its channels, its user attributes and its user id. */
    static void drop(RtmClient client) {
        for (List<RtmChannel> list : new ArrayList<>(channels.values())) {
            for (RtmChannel channel : new ArrayList<>(list)) { if (channel.client == client) remove(channel); }
        }
        if (users.get(client.userId) == client) {
            users.remove(client.userId);
            userAttributes.remove(client.userId);
        }
    }

    static RtmMessage copy(RtmMessage message) {
        RtmMessage copy = new RtmMessage();
        copy.setText(message.getText());
        return copy;
    }
    /**
     * All results and events pass through here, so none reaches a callback before the main looper
     * runs, even for a call made on that looper.
     */
    static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }

    static <T> void succeed(final ResultCallback<T> callback, final T result) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() { callback.onSuccess(result); }
        });
    }

    static void fail(final ResultCallback<?> callback, final int code) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() { callback.onFailure(new ErrorInfo(code)); }
        });
    }
}
