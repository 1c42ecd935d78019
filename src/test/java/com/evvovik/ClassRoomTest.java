/*
 * Robolectric tests that open ClassRoomActivity in LECTURE mode against a local server and a host
 * client on the same RTM channel. setUp waits until the whiteboard room has been joined and the
 * member list shows two rows. Each test then feeds host events, RTC callbacks through the engine's
 * event handler and RTM peer or channel messages through the host, and checks visibility, button
 * text, the codes sent back and the engine role. Helpers read private activity fields by
 * reflection, and every action is followed by Rooms.idle before anything is asserted.
 */
package com.evvovik;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvovik.environment.ui.activity.ClassRoomActivity;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.domain.ViewMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import plus.H5009A411.R;
import standin.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassRoomTest {
    /**
     * The host's "room" channel attribute: uid 1 is both host and focus, and the %s fills in the
     * whiteboard room id.
     */
    private static final String ATTR = "{\"uid\":1,\"focus\":1,\"whiteid\":\"%s\"}";
    private LocalServer server;
    private Rooms.Host host;
    /**
     * Kept so tests can drive the activity's lifecycle, as the destroy tests do.
     */
    private ActivityController<ClassRoomActivity> controller;
    private ClassRoomActivity a;

    /**
     * The server answers the room's displayInfo with "<p>intro</p>"; readiness means the board
     * room field is set and both the host and this user are listed.
     */
    @Before
    public void setUp() throws Exception {
        server = Rooms.server();
        server.putRoom(Rooms.ROOM, "<p>intro</p>");
        host = new Rooms.Host(String.format(ATTR, Rooms.WHITE));
        controller = Rooms.open(ClassRoomActivity.class, "LECTURE");
        a = controller.get();
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return room() != null && members().getCount() == 2; }
        });
    }

    @Test
    public void joinsRtmRtcAndWhiteboardAsFollower() throws Exception {
        // The host is RTM id 1 and this user is 7, in that order.
        assertEquals(Arrays.asList("1", "7"), field("membersids"));
        RtcEngine engine = RtcEngine.current();
        assertEquals(Rooms.ROOM, engine.getChannel());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine.getClientRole());
        assertEquals(Rooms.WHITE, field("uuid"));
        assertEquals(LocalServer.tokenFor(Rooms.WHITE), field("roomToken"));
        // A viewer follows the host's board and cannot draw on it.
        assertEquals(ViewMode.Follower, room().getViewMode());
        assertTrue(room().isOperationsDisabled());
    }

    /**
     * Live starts with the first decoded video from uid 1, and the whiteboard is joined again, so
     * the earlier Room object must be disconnected and replaced.
     */
    @Test
    public void liveStartsWithHostVideoAndEndsWhenHostLeaves() throws Exception {
        assertLive(false);
        Room before = room();
        live();
        assertLive(true);
        assertEquals(1, grid().getChildCount());
        assertTrue(before.isDisconnected()); // the board is joined again as follower
        assertNotSame(before, room());
        assertEquals(ViewMode.Follower, room().getViewMode());
        // The host going offline ends the live and removes its tile, leaving the grid with 0
        // children.
        rtc().onUserOffline(1, 0);
        assertLive(false);
        assertEquals(0, grid().getChildCount());
    }

    @Test
    public void tabsSwitchPanels() {
        assertPanel(R.id.lin_romm);
        click(R.id.btn_member);
        assertPanel(R.id.lin_member);
        click(R.id.btn_introduce);
        assertPanel(R.id.lin_introduce);
        click(R.id.btn_room);
        assertPanel(R.id.lin_romm);
    }

    @Test
    public void memberTabListsUserInfoRowsAndFollowsTheChannel() throws Exception {
        // Rows come from the user info of each channel member, host first.
        assertEquals(Arrays.asList("Teacher", "Student"), memberNames());
        // The host leaving the channel must shrink the list to 1 row without any action here.
        host.channel.leave(Rooms.NONE);
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() { return members().getCount() == 1; }
        });
        assertEquals(Arrays.asList("Student"), memberNames());
    }

    @Test
    public void introductionShowsDisplayInfoHtml() {
        final ShadowWebView web = shadowOf((WebView) view(R.id.webview));
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() { return web.getLastLoadData() != null; }
        });
        assertEquals("<p>intro</p>", web.getLastLoadData().data);
        // The displayInfo request must carry the login token as its Cookie header.
        assertEquals("tok-1", server.lastHeader("/api/v1/lecture/RTCRoom/" + Rooms.ROOM + "/displayInfo", "Cookie"));
    }

    @Test
    public void chatSendsCode101AndShowsChannelMessages() {
        say("hello");
        JSONObject sent = JSON.parseObject(host.channelMessages.get(0));
        assertEquals(101, sent.getIntValue("code"));
        assertEquals("hello", sent.getString("msg"));
        assertEquals("Student", sent.getString("name")); // own row of getUserInfo
        host.send("{\"code\":101,\"msg\":\"welcome\",\"name\":\"Teacher\"}");
        host.send("{\"code\":101,\"msg\":\"hi\"}");
        RecyclerView list = (RecyclerView) view(R.id.message_list);
        // Without a measure and layout pass the RecyclerView creates no child rows, and
        // getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        assertEquals("hello", rowText(list, 0, R.id.item_msg_r));
        assertEquals("welcome", rowText(list, 1, R.id.item_msg_l));
        assertEquals("Teacher", rowText(list, 1, R.id.name1));
        // A channel message without a name shows the fixed host label instead of a blank name.
        assertEquals("主持人", rowText(list, 2, R.id.name1)); // no name: the host's line
        // Empty text sends nothing: the host still holds only the first message.
        say("");
        assertEquals(1, host.channelMessages.size());
    }

    @Test
    public void raisingAHandSends201AndCancelling202() {
        live();
        click(R.id.wheat);
        assertEquals(201, lastPeerCode());
        assertEquals("取消举手", text(R.id.wheat));
        click(R.id.wheat);
        assertEquals(202, lastPeerCode());
        assertEquals("举手", text(R.id.wheat));
    }

    @Test
    public void hostAgreementBroadcastsAndRefusalResets() {
        live();
        click(R.id.wheat);
        peer(203);
        assertEquals("举手", text(R.id.wheat));
        assertBroadcasting(false);
        click(R.id.wheat);
        peer(204);
        assertEquals("取消连麦", text(R.id.wheat));
        assertBroadcasting(true);
        RelativeLayout.LayoutParams own = (RelativeLayout.LayoutParams) RtcEngine.current().getLocalCanvas().view.getLayoutParams();
        // With two tiles, the user's own video sits at the left edge and takes half the grid
        // width.
        assertEquals(0, own.leftMargin); // own video first, in two columns
        assertEquals(grid().getWidth() / 2, own.width);
    }

    @Test
    public void stoppingCoHostingSends401AndStopsBroadcasting() {
        live();
        click(R.id.wheat);
        peer(204);
        click(R.id.wheat);
        assertEquals(401, lastPeerCode());
        assertEquals("举手", text(R.id.wheat));
        assertBroadcasting(false);
    }

    @Test
    public void invitationAcceptRefuseAndWithdraw() {
        live();
        peer(301);
        assertOffer(true);
        assertEquals("拒绝连麦邀请", text(R.id.refused));
        click(R.id.refused);
        assertEquals(304, lastPeerCode());
        assertOffer(false);
        peer(301);
        peer(302);
        assertOffer(false);
        peer(301);
        click(R.id.wheat);
        assertEquals("取消连麦", text(R.id.wheat));
        assertEquals(View.GONE, view(R.id.refused).getVisibility());
        assertBroadcasting(true);
    }

    @Test
    public void onlyTheHostStartsAndEndsTheLive() {
        rtc().onFirstRemoteVideoDecoded(5, 640, 480, 0);
        Rooms.idle();
        assertLive(false);
        assertEquals(1, grid().getChildCount());
        live();
        rtc().onUserOffline(5, 0);
        Rooms.idle();
        assertLive(true);
        assertEquals(1, grid().getChildCount());
        click(R.id.wheat);
        peer(204);
        rtc().onUserOffline(1, 0); // host leaves while we co-host
        assertLive(false);
        assertEquals(0, grid().getChildCount());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, RtcEngine.current().getClientRole());
        live();
        assertLive(true);
    }

    @Test
    public void hostAttributeUpdatesFollowTheLive() throws Exception {
        // A new board id outside live keeps the current board and the hidden hand; during live the
        // board switches to the new id.
        setWhite("white-10"); // not live: hand stays hidden, board kept
        assertEquals(View.GONE, view(R.id.wheat).getVisibility());
        assertEquals(Rooms.WHITE, field("uuid"));
        live();
        setWhite("white-11");
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return "white-11".equals(field("uuid")); }
        });
        assertEquals(View.VISIBLE, view(R.id.wheat).getVisibility());
    }

    @Test
    public void leavingTheRoomLeavesRtcAndRtm() {
        RtcEngine engine = RtcEngine.current();
        live();
        // Destroying must leave the RTC channel, release the engine and log out of RTM.
        controller.pause().stop().destroy();
        Rooms.idle();
        assertFalse(engine.isInChannel());
        assertNull(RtcEngine.current());
        final List<String> left = new ArrayList<>();
        host.channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override public void onSuccess(List<RtmChannelMember> m) { left.add(m.get(m.size() - 1).getUserId()); }
            @Override public void onFailure(ErrorInfo e) { }
        });
        Rooms.idle();
        // The last channel member seen by the host must be the host itself.
        assertEquals(Arrays.asList("1"), left); // logged out of RTM: only the host is left
    }

    /** Closed, the classroom hears no more RTC or RTM events, and the room opens again in the same app. */
    @Test
    public void closedClassroomHearsNothingAndOpensAgain() throws Exception {
        // The old event handler is kept to prove it no longer changes anything after destroy.
        IRtcEngineEventHandler oldRtc = rtc();
        controller.pause().stop().destroy();
        Rooms.idle();
        oldRtc.onFirstRemoteVideoDecoded(1, 640, 480, 0);
        Rooms.idle();
        // joinIds stays empty, so the late video event was dropped.
        assertEquals(0, ((List<?>) field("joinIds")).size());
        TextView oldHand = (TextView) view(R.id.wheat);
        controller = Rooms.open(ClassRoomActivity.class, "LECTURE");
        a = controller.get();
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return room() != null && members().getCount() == 2; }
        });
        live();
        peer(301);
        assertEquals("同意连麦邀请", text(R.id.wheat));
        // The new activity reacts to the invitation while the old activity's hand button keeps its
        // last text.
        assertEquals("举手", oldHand.getText().toString());
    }

    /** A cancelled permission dialog (no results) and cleared channel attributes change nothing. */
    @Test
    public void emptyPermissionResultsAndClearedAttributesAreIgnored() throws Exception {
        // A permission result with empty arrays, as from a cancelled dialog, must not throw.
        a.onRequestPermissionsResult(22, new String[0], new int[0]);
        // The channel listener is private, so reflection is needed to deliver an empty attribute
        // update straight to it.
        Field listener = RtmChannel.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((RtmChannelListener) listener.get(field("mRtmChannel"))).onAttributesUpdated(new ArrayList<RtmChannelAttribute>());
        Rooms.idle();
        assertEquals(Rooms.WHITE, field("uuid"));
    }

    /**
     * The host rewrites the room attribute with a new board id, and the update reaches the
     * activity as a channel attribute event.
     */
    private void setWhite(String white) {
        host.client.addOrUpdateChannelAttributes(Rooms.ROOM, Arrays.asList(new RtmChannelAttribute("room", String.format(ATTR, white))), Rooms.NONE);
        Rooms.idle();
    }

    private void assertLive(boolean on) {
        assertEquals(on ? View.GONE : View.VISIBLE, view(R.id.state).getVisibility());
        assertEquals(on ? View.VISIBLE : View.GONE, view(R.id.wheat).getVisibility());
        assertEquals(on ? View.VISIBLE : View.GONE, view(R.id.white).getVisibility());
        // The not-started label keeps its text either way; only its visibility follows the live.
        assertEquals("直播尚未开始", text(R.id.state));
    }

    private void assertOffer(boolean shown) {
        assertEquals(shown ? "同意连麦邀请" : "举手", text(R.id.wheat));
        assertEquals(shown ? View.VISIBLE : View.GONE, view(R.id.refused).getVisibility());
    }

    private void assertBroadcasting(boolean on) {
        RtcEngine engine = RtcEngine.current();
        assertEquals(on ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE, engine.getClientRole());
        // Broadcasting means two tiles (host and own) and the local canvas placed in the grid with
        // this user's uid.
        assertEquals(on ? 2 : 1, grid().getChildCount());
        View own = engine.getLocalCanvas() == null ? null : engine.getLocalCanvas().view;
        assertEquals(on, own != null && own.getParent() == grid() && engine.getLocalCanvas().uid == Rooms.SELF);
    }

    private void assertPanel(int id) {
        for (int p : new int[]{R.id.lin_romm, R.id.lin_member, R.id.lin_introduce}) {
            assertEquals(p == id ? View.VISIBLE : View.GONE, view(p).getVisibility());
        }
    }

    private void live() {
        rtc().onFirstRemoteVideoDecoded(1, 640, 480, 0);
        Rooms.idle();
    }

    private IRtcEngineEventHandler rtc() { return RtcEngine.current().getEventHandler(); }

    /**
     * Sends the host's peer message carrying only a code, as the activity reads it.
     */
    private void peer(int code) { host.sendToPeer(Rooms.SELF, "{\"code\":" + code + "}"); }

    private int lastPeerCode() {
        return JSON.parseObject(host.peerMessages.get(host.peerMessages.size() - 1)).getIntValue("code");
    }

    private void say(String s) {
        ((EditText) view(R.id.message_edittiext)).setText(s);
        click(R.id.selection_chat_btn);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private ListView members() { return (ListView) view(R.id.member_list); }

    /**
     * Each row comes from getView with a null convertView, so the names come from the adapter's
     * data and not from laid-out rows.
     */
    private List<String> memberNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members().getAdapter().getCount(); i++) {
            View row = members().getAdapter().getView(i, null, members());
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private ViewGroup grid() { return (ViewGroup) view(R.id.live_video_grid_layout); }

    private View view(int id) { return a.findViewById(id); }
    private String text(int id) { return ((TextView) view(id)).getText().toString(); }
    private Room room() throws Exception { return (Room) field("room"); }

    private void click(int id) {
        view(id).performClick();
        Rooms.idle();
    }

    /**
     * Reads private activity fields by name; a renamed field makes the tests fail here with
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field f = ClassRoomActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(a);
    }
}
