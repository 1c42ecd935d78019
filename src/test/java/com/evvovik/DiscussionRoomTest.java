/*
 * Robolectric tests that drive MainActivity into a discussion room and check Fragment_main's tile
 * list (rtclist), bottom strip (bottomlist), local controls, leaving paths and RtcAdapter layout
 * rules. Each test first calls open, which starts the local server through Rooms, creates the host
 * side from a JSON attribute string, launches the activity and waits until the member label shows
 * two members. Remote users are then simulated by logging a separate RtmClient in and firing
 * callbacks on the engine's event handler. After each event the test calls Rooms.idle before
 * asserting, and it reads the fragment's private lists by reflection.
 */
package com.evvovik;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovik.environment.MainActivity;
import com.evvovik.environment.adapter.RtcAdapter;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.ui.fragment.Fragment_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import plus.H5009A411.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discussion room: join, remote users, bottom strip, local controls, stop and exit; tile rules. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionRoomTest {
    /**
     * Host attributes used by most tests: microphone and camera allowed, no screen share.
     * hostLockMakesMicAndCameraToast passes its own string with both set to false.
     */
    private static final String OPEN = "{\"uid\":1,\"focus\":1,\"isaudio\":true,\"isvideo\":true,\"isscreen\":false,\"whiteid\":\"white-9\"}";
    /**
     * Kept so stopLeavesRtcAndRtmAndFinishes can still query the RTM channel and user attributes
     * after the activity has left.
     */
    private Rooms.Host host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment_main fragment;
    private RtcEngine engine;

    @Test
    public void joinEndsWithOwnTileMemberCountAndNames() throws Exception {
        open(OPEN);
        // Two members after joining, while rtclist holds only the own tile.
        assertEquals("成员(2)", text(R.id.member));
        assertEquals("[7:Student]", tiles("rtclist"));
        assertEquals(Rooms.ROOM, engine.getChannel());
        assertEquals(Rooms.SELF, engine.getUid());
    }

    @Test
    public void remoteUserGetsTileNamedFromRtmAndLeaving() throws Exception {
        open(OPEN);
        // remote logs Alice into RTM before the RTC join, so her tile takes its name from her
        // attribute and the member count rises to three.
        remote(3, "Alice");
        assertEquals("[7:Student, 3:Alice]", tiles("rtclist"));
        assertEquals("成员(3)", text(R.id.member));
        rtc().onUserOffline(3, 0);
        Rooms.idle();
        assertEquals("[7:Student]", tiles("rtclist"));
        // Leaving must also drop the remote canvas the engine held for uid 3, not only the tile.
        assertNull(engine.getRemoteCanvas(3));
    }

    @Test
    public void hostLeavingEndsMeeting() throws Exception {
        open(OPEN);
        // The host going offline, not an ordinary member, is what ends the meeting.
        rtc().onUserOffline(Rooms.HOST, 0);
        Rooms.idle();
        assertEquals("会议已结束", ShadowToast.getTextOfLatestToast());
        // The finish is delayed: right after the toast the activity is still open.
        assertFalse(activity.isFinishing());
        // Advancing the main looper by 2100 ms lets the delayed finish run. untilFinishing then
        // polls until it has taken effect, and the engine must have left the channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        untilFinishing();
        assertFalse(engine.isInChannel());
    }

    @Test
    public void cameraAndMicOffMoveTileToStripAndBack() throws Exception {
        open(OPEN);
        remote(3, "Alice");
        // Arguments (0, reason 5) for video alone keep Alice in rtclist. Losing only the camera
        // does not move a tile.
        rtc().onRemoteVideoStateChanged(3, 0, 5, 0);
        Rooms.idle();
        assertEquals("[7:Student, 3:Alice]", tiles("rtclist"));
        // The same change for audio as well moves her: rtclist keeps only the own tile and
        // bottomlist gains Alice.
        rtc().onRemoteAudioStateChanged(3, 0, 5, 0);
        Rooms.idle();
        assertEquals("[7:Student]", tiles("rtclist"));
        assertEquals("[3:Alice]", tiles("bottomlist"));
        // The strip's RecyclerView adapter must follow bottomlist and show exactly one item.
        assertEquals(1, recycler(R.id.recycleview).getAdapter().getItemCount());
        // Audio coming back (state 2, reason 6) is enough to return her to the end of rtclist and
        // empty the strip, although video is still off.
        rtc().onRemoteAudioStateChanged(3, 2, 6, 0);
        Rooms.idle();
        assertEquals("[7:Student, 3:Alice]", tiles("rtclist"));
        assertEquals("[]", tiles("bottomlist"));
    }

    @Test
    public void volumeIndicationMarksSpeakers() throws Exception {
        open(OPEN);
        remote(3, "Alice");
        remote(4, "Bob");
        // Uids 3 and 4 with volumes 50 and 60 (total 110) mark the second and third tiles as
        // speaking. The own tile stays false.
        rtc().onAudioVolumeIndication(new AudioVolumeInfo[]{volume(3, 50), volume(4, 60)}, 110);
        Rooms.idle();
        assertEquals("[false, true, true]", speaking());
        TextView name = recycler(R.id.myrecycleview).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        // A speaking tile's name label gets the img_audio_abled drawable as its left compound
        // drawable.
        assertEquals(R.drawable.img_audio_abled, shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId());
        // An indication for uid 0 is expected to mark the first, own tile. Tiles missing from the
        // new array are cleared, giving [true, false, false].
        rtc().onAudioVolumeIndication(new AudioVolumeInfo[]{volume(0, 50)}, 50);
        Rooms.idle();
        assertEquals("[true, false, false]", speaking());
    }

    @Test
    public void micAndCameraBoxesMuteAndRelabel() throws Exception {
        open(OPEN);
        // click returns the clicked view, so the label can be checked after each toggle. A second
        // click restores both the engine state and the original text.
        TextView audio = click(R.id.live_btn_mute_audio);
        assertTrue(engine.isLocalAudioMuted());
        assertEquals("取消静音", audio.getText().toString());
        click(R.id.live_btn_mute_audio);
        assertFalse(engine.isLocalAudioMuted());
        assertEquals("静音", audio.getText().toString());
        TextView video = click(R.id.live_btn_mute_video);
        assertTrue(engine.isLocalVideoMuted());
        assertEquals("开启视频", video.getText().toString());
        click(R.id.live_btn_mute_video);
        assertFalse(engine.isLocalVideoMuted());
        assertEquals("关闭视频", video.getText().toString());
        // With isaudio and isvideo true in OPEN, the lin_audio and lin_video boxes raise no toast.
        // The host-lock toast belongs only to the locked case.
        click(R.id.lin_audio);
        click(R.id.lin_video);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void hostLockMakesMicAndCameraToast() throws Exception {
        // With both flags false the client starts with microphone and camera muted, so its own
        // tile starts in the strip.
        open("{\"uid\":1,\"focus\":1,\"isaudio\":false,\"isvideo\":false,\"isscreen\":false}");
        assertTrue(engine.isLocalAudioMuted() && engine.isLocalVideoMuted());
        assertEquals("[7:Student]", tiles("bottomlist"));
        click(R.id.lin_audio);
        assertEquals("主持人已关闭您的麦克风", ShadowToast.getTextOfLatestToast());
        click(R.id.lin_video);
        assertEquals("主持人已关闭您的摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerMutesRemoteAudioAndSwitchCameraReachesEngine() throws Exception {
        open(OPEN);
        // The speaker button toggles muting of all remote audio on the engine, not local audio.
        click(R.id.spaker);
        assertTrue(engine.isAllRemoteAudioMuted());
        click(R.id.spaker);
        assertFalse(engine.isAllRemoteAudioMuted());
        // The engine starts on the front camera, so one switch leaves it on the back camera.
        click(R.id.switchcamera);
        assertFalse(engine.isFrontCamera());
    }

    @Test
    public void stopLeavesRtcAndRtmAndFinishes() throws Exception {
        open(OPEN);
        // Stop must leave RTC, destroy the engine (RtcEngine.current becomes null) and finish the
        // activity.
        click(R.id.stop);
        untilFinishing();
        assertFalse(engine.isInChannel());
        assertNull(RtcEngine.current());
        final List<String> seen = new ArrayList<>();
        // Both queries answer through callbacks that run only on Rooms.idle. Failures add nothing,
        // so a missing entry in seen shows up in the final assertion.
        host.channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override public void onSuccess(List<RtmChannelMember> list) { for (RtmChannelMember m : list) seen.add(m.getUserId()); }
            @Override public void onFailure(ErrorInfo e) { }
        });
        host.client.getUserAttributes("7", new ResultCallback<List<RtmAttribute>>() {
            @Override public void onSuccess(List<RtmAttribute> list) { seen.add("attributes " + list.size()); }
            @Override public void onFailure(ErrorInfo e) { }
        });
        Rooms.idle();
        // Only member "1" remains in the channel, and uid 7's RTM attributes were cleared to zero
        // entries on leaving.
        assertEquals("[1, attributes 0]", seen.toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        open(OPEN);
        // The first back press only shows a toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press within the two-second window finishes it. The controller is then taken
        // through pause, stop and destroy, and the engine must be out of the channel.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        Rooms.idle();
        assertFalse(engine.isInChannel());
    }

    /** View type per tile and grid span: 1-2 tiles stacked, 3 = one wide + two halves, more = 2 columns. */
    @Test
    public void tileLayoutTypesAndSpans() throws Exception {
        open(OPEN);
        RecyclerView grid = recycler(R.id.myrecycleview);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        RtcAdapter adapter = (RtcAdapter) grid.getAdapter();
        StringBuilder seen = new StringBuilder();
        // The same adapter is refilled with 1 to 4 beans, and the view type and span of each
        // position are appended as "type/span". The expected string traces n=1 to 1/2, n=2 to 1/2
        // twice, n=3 to 2/2 then 2/1 twice, and n=4 to 3/1 four times.
        for (int n = 1; n <= 4; n++) {
            List<RtcBean> beans = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                RtcBean bean = new RtcBean();
                bean.setUid(100 + i);
                bean.setSurfaceView(new SurfaceView(activity));
                beans.add(bean);
            }
            adapter.setRtclist(beans);
            seen.append(n).append(':');
            for (int i = 0; i < n; i++) {
                seen.append(adapter.getItemViewType(i)).append('/').append(spans.getSpanSize(i)).append(' ');
            }
        }
        assertEquals("1:1/2 2:1/2 1/2 3:2/2 2/1 2/1 4:3/1 3/1 3/1 3/1 ", seen.toString());
    }

    /** Two neighbouring users going off together move to the strip in order, and come back together. */
    @Test
    public void severalUsersMoveBetweenTilesAndStrip() throws Exception {
        open(OPEN);
        remote(3, "Alice");
        remote(4, "Bob");
        remote(5, "Carol");
        List<RtcBean> tiles = list("rtclist");
        // Indices 1 and 2 are Alice and Bob, since the own tile is at 0. list returns the
        // fragment's live list, so these flag changes act on the fragment's own beans.
        for (int i = 1; i <= 2; i++) {
            tiles.get(i).setCanvideo(false);
            tiles.get(i).setCanaudio(false);
        }
        // addBottom is called directly instead of through engine events. It moves every bean with
        // both flags off, keeping their order.
        fragment.addBottom();
        Rooms.idle();
        assertEquals("[7:Student, 5:Carol]", tiles("rtclist"));
        assertEquals("[3:Alice, 4:Bob]", tiles("bottomlist"));
        // Turning only video back on is enough for delectBottom to return a bean. Returned beans
        // are appended after Carol in strip order.
        for (RtcBean bean : list("bottomlist")) {
            bean.setCanvideo(true);
        }
        fragment.delectBottom();
        Rooms.idle();
        assertEquals("[7:Student, 5:Carol, 3:Alice, 4:Bob]", tiles("rtclist"));
        assertEquals("[]", tiles("bottomlist"));
    }

    /** Back from the background, a camera or microphone the user switched off stays off. */
    @Test
    public void returningFromBackgroundKeepsSwitchedOffCameraAndMic() throws Exception {
        open(OPEN);
        remote(3, "Alice");
        click(R.id.live_btn_mute_video);
        // A full background round trip (pause, stop, restart, resume) must not re-enable the
        // camera the user turned off, nor turn off the microphone.
        controller.pause().stop().restart().resume();
        assertTrue(engine.isLocalVideoMuted());
        assertFalse(engine.isLocalAudioMuted());
        click(R.id.live_btn_mute_audio); // both off: the own tile is in the strip
        // This round trip covers the case where both are off and the own tile sits in bottomlist.
        controller.pause().stop().restart().resume();
        assertTrue(engine.isLocalVideoMuted() && engine.isLocalAudioMuted());
    }

    /** A tile holder rebound to another user drops the previous user's surface, in each layout. */
    @Test
    public void reboundTileHoldsOnlyTheNewSurface() {
        // The adapter is used without an activity or RecyclerView, and onCreateViewHolder and
        // onBindViewHolder are called by hand.
        RtcAdapter adapter = new RtcAdapter(RuntimeEnvironment.getApplication());
        // n from 2 to 4 reaches the three view types that tileLayoutTypesAndSpans shows: 1 for two
        // tiles, 2 for three tiles and 3 for four tiles.
        for (int n = 2; n <= 4; n++) {
            List<RtcBean> beans = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                RtcBean bean = new RtcBean();
                bean.setSurfaceView(new SurfaceView(RuntimeEnvironment.getApplication()));
                beans.add(bean);
            }
            adapter.setRtclist(beans);
            // The holder is created for position 0's view type, so binding position 1 reuses a
            // holder of the same layout.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            // Binding the second bean must detach the first surface, which is left with no parent,
            // and put the second one into R.id.container.
            assertNull(beans.get(0).getSurfaceView().getParent());
            assertEquals(holder.itemView.findViewById(R.id.container), beans.get(1).getSurfaceView().getParent());
        }
    }

    private void open(String attributes) throws Exception {
        // A fresh server and host for every test. The host is built before the activity opens so
        // its attributes are present when the client joins.
        Rooms.server();
        host = new Rooms.Host(attributes);
        controller = Rooms.open(MainActivity.class, "DISCUSSION");
        activity = controller.get();
        // The fragment is found by type among the activity's support fragments, and the last match
        // is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_main) fragment = (Fragment_main) f;
        }
        // Polls until the member label shows two members, which marks the join as complete.
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() { return text(R.id.member).equals("成员(2)"); }
        });
        // Read only after joining, so each test works with the engine instance created for this
        // activity.
        engine = RtcEngine.current();
    }

    /** A remote user as its app joins: RTM login with name attributes, then RTC join, video and audio on. */
    private void remote(int uid, String name) throws Exception {
        // Each simulated remote user gets its own RtmClient and logs in with its uid as the user
        // id. Each call is followed by idle so the next step sees its result.
        RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), Rooms.APP_ID, null);
        client.login(null, String.valueOf(uid), Rooms.NONE);
        Rooms.idle();
        client.setLocalUserAttributes(Collections.singletonList(new RtmAttribute("name", name)), Rooms.NONE);
        Rooms.idle();
        // The RTC join comes after the name attribute is set, so the tile can be labelled from
        // RTM.
        rtc().onUserJoined(uid, 0);
        Rooms.idle();
        // State 2 for both video and audio marks the user as sending both. The tile therefore
        // lands in rtclist and not in the strip.
        rtc().onRemoteVideoStateChanged(uid, 2, 0, 0);
        rtc().onRemoteAudioStateChanged(uid, 2, 0, 0);
        Rooms.idle();
    }

    /**
     * All simulated RTC events are delivered through the handler the app registered on the engine.
     */
    private IRtcEngineEventHandler rtc() { return engine.getEventHandler(); }

    private static AudioVolumeInfo volume(int uid, int volume) {
        AudioVolumeInfo info = new AudioVolumeInfo();
        info.uid = uid; info.volume = volume;
        return info;
    }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    private TextView click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Rooms.idle();
        // Returns null for views that are not TextViews, such as layout boxes whose text is never
        // checked.
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * Looks inside the fragment's view, not the activity's, for the tile grid (myrecycleview) and
     * the strip (recycleview).
     */
    private RecyclerView recycler(int id) { return (RecyclerView) fragment.getView().findViewById(id); }

    /**
     * Used where finishing is not immediate, such as stop or the delayed finish after the host
     * leaves.
     */
    private void untilFinishing() {
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() { return activity.isFinishing(); }
        });
    }

    @SuppressWarnings("unchecked")
    private List<RtcBean> list(String field) throws Exception {
        // Reads Fragment_main's private rtclist or bottomlist field by name. Renaming either field
        // breaks these tests at run time, not at compile time.
        Field f = Fragment_main.class.getDeclaredField(field);
        f.setAccessible(true);
        return (List<RtcBean>) f.get(fragment);
    }

    private String tiles(String field) throws Exception {
        List<String> out = new ArrayList<>();
        // Formats each bean as "uid:name" in list order, so the assertions check membership and
        // order at once.
        for (RtcBean bean : list(field)) out.add(bean.getUid() + ":" + bean.getName());
        return out.toString();
    }

    private String speaking() throws Exception {
        List<Boolean> out = new ArrayList<>();
        for (RtcBean bean : list("rtclist")) out.add(bean.isSpeak());
        return out.toString();
    }
}
