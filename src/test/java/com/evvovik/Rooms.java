/*
 * Fixture shared by the activity tests. It holds the ids (student uid 7, teacher uid 1, "room-42",
 * whiteboard "white-9"), a LocalServer seeded with both users, the room JSON the web app sends,
 * and helpers that run the Robolectric main looper. server must run before open or Host, because
 * it resets RtmService and grants the permissions the screens use. Host is a second RtmClient in
 * the same process that acts as the teacher, and tests read its message lists to see what the
 * screen sent. NONE is the callback passed to RTM calls whose results are not needed.
 */
package com.evvovik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evvovik.environment.utils.SPCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmService;
import standin.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the room info as the web app sends it, the room screens as the plug-in opens them, a host peer. */
public final class Rooms {
    /**
     * SELF is the uuid written into roomJson and the numberid extra; HOST is the uid the Host
     * client logs in with.
     */
    public static final int SELF = 7, HOST = 1;
    public static final String ROOM = "room-42", APP_ID = "app-1", WHITE = "white-9";

    private Rooms() {
    }

    public static LocalServer server() {
        // RtmService is reset before this test's server and clients exist.
        RtmService.reset();
        LocalServer server = LocalServer.start();
        // Both users get empty avatars; their names match roomJson's name and teacherName.
        server.putUser(SELF, "Student", "");
        server.putUser(HOST, "Teacher", "");
        // Microphone, camera and storage are granted on the shadow application before any screen
        // is built.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    public static String roomJson(String mode, String liveState) {
        // Built by concatenation, so mode and liveState go in as-is and must not contain quotes or
        // backslashes; roomJson("LECTURE","LIVE") yields rtcRoom.mode "LECTURE", rtcRoomId
        // "room-42", whiteuuid "white-9".
        return "{\"uuid\":" + SELF + ",\"token\":\"tok-1\",\"name\":\"Student\",\"avatar\":\"\",\"appId\":\"" + APP_ID
                + "\",\"rtcRoom\":{\"rtcRoomId\":\"" + ROOM + "\",\"name\":\"Physics\",\"mode\":\"" + mode
                + "\",\"liveState\":\"" + liveState + "\",\"teacherName\":\"Teacher\",\"whiteuuid\":\"" + WHITE + "\"}}";
    }

    /** Caches the room and builds the screen with the extras PGPlugintest puts. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, String mode) {
        // The room is cached before the activity is built, with liveState always LIVE here.
        SPCache.getInstance().setRoomInfo(roomJson(mode, "LIVE"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("numberid", SELF);
        intent.putExtra("roomid", ROOM);
        intent.putExtra("roomname", "Physics");
        // setup takes the activity through create, start and resume to visible, using the intent's
        // extras.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs what the screen posted while starting, so callers see a settled screen.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs only the tasks already queued; tasks posted later from worker threads need another
        // call, which until keeps making.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on OkHttp / NoHttp threads posts back). */
    public static void until(Callable<Boolean> condition) {
        // The deadline is 5 seconds from the first call, and each pass idles, tests the condition,
        // then sleeps 10 ms so worker threads can post back.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                // This AssertionError is an Error rather than an Exception, so it passes through
                // the catch unwrapped.
                assertTrue("condition not reached in time", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, or an interrupted sleep, are rethrown as
            // AssertionError so the test fails.
            throw new AssertionError(e);
        }
    }

    /** A second RTM client in the process playing the host: logged in, in the channel, recording what reaches it. */
    public static class Host implements RtmClientListener, RtmChannelListener {
        public final RtmClient client;
        /**
         * Assigned once in the constructor and used by send.
         */
        public RtmChannel channel;
        /**
         * Texts received from peers in arrival order; channelMessages holds the texts received on
         * ROOM.
         */
        public final List<String> peerMessages = new ArrayList<>();
        public final List<String> channelMessages = new ArrayList<>();

        public Host(String attributes) throws Exception {
            // Uses APP_ID, the same app id roomJson gives the screen, with this object as the
            // client listener.
            client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), APP_ID, this);
            // Logs in as uid "1" with a null token, then idles so the login result is delivered
            // before the channel calls.
            client.login(null, String.valueOf(HOST), NONE);
            idle();
            List<RtmChannelAttribute> list = new ArrayList<>();
            list.add(new RtmChannelAttribute("room", attributes));
            // The attributes JSON is stored under key "room" on channel ROOM before the host joins
            // it.
            client.addOrUpdateChannelAttributes(ROOM, list, NONE);
            channel = client.createChannel(ROOM, this);
            channel.join(NONE);
            idle();
        }

        public void send(String text) {
            RtmMessage message = client.createMessage();
            message.setText(text);
            // Idles afterwards so deliveries posted to the main looper run before the caller
            // asserts.
            channel.sendMessage(message, NONE);
            idle();
        }

        public void sendToPeer(int uid, String text) {
            RtmMessage message = client.createMessage();
            message.setText(text);
            // The peer id is the uid as a string; the send options are null.
            client.sendMessageToPeer(String.valueOf(uid), message, null, NONE);
            idle();
        }

        @Override public void onConnectionStateChanged(int state, int reason) { }
        /**
         * Of all the listener methods, only this one and the channel onMessageReceived record
         * anything.
         */
        @Override public void onMessageReceived(RtmMessage message, String peerId) { peerMessages.add(message.getText()); }
        @Override public void onTokenExpired() { }
        @Override public void onMemberCountUpdated(int i) { }
        @Override public void onAttributesUpdated(List<RtmChannelAttribute> list) { }
        @Override public void onMessageReceived(RtmMessage message, RtmChannelMember member) { channelMessages.add(message.getText()); }
        @Override public void onMemberJoined(RtmChannelMember member) { }
        @Override public void onMemberLeft(RtmChannelMember member) { }
    }

    /**
     * Success is ignored, and any failure throws an AssertionError naming the RTM error code.
     */
    public static final ResultCallback<Void> NONE = new ResultCallback<Void>() {
        @Override public void onSuccess(Void v) { }
        @Override public void onFailure(ErrorInfo errorInfo) { throw new AssertionError("RTM failed: " + errorInfo.getErrorCode()); }
    };
}
