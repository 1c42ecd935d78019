/*
 * Exercises MainActivity's sharing features against a LocalServer and a Rooms.Host teacher:
 * whiteboard, screen sharing, image and PPT uploads, the camera and microphone dialogs, and the
 * presenter page. setUp resets Room and starts the server, then open creates the host with its
 * channel attributes and builds MainActivity in DISCUSSION mode. Steps that cross threads are
 * awaited with Rooms.until. Private state is read by reflection through field and page, and
 * lastSent reads what the screen broadcast to the host. gate and release hold HTTP connections on
 * a loopback port and later relay them to the server, so tests can act while requests are still
 * pending.
 */
package com.evvovik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evvovik.environment.MainActivity;
import com.evvovik.environment.review.CustomViewPager;
import com.evvovik.environment.ui.fragment.Fragment_main;
import com.evvovik.environment.ui.fragment.Fragment_presenter;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.domain.ImageInformationWithUrl;
import com.herewhite.sdk.domain.Scene;
import com.herewhite.sdk.domain.ViewMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.ss.ScreenSharingClient;
import plus.H5009A411.R;
import standin.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Started per test by Rooms.server; stored(key) returns the bytes uploaded under that key.
     */
    private LocalServer server;
    private Rooms.Host host;
    /**
     * Set by open; every view lookup and reflective read goes through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Room is reset before the server starts so that nothing carries over between tests.
        Room.resetAll();
        server = Rooms.server();
    }

    private void open(int focus, boolean av) throws Exception {
        // focus is the uid holding focus and av sets both isaudio and isvideo; open(Rooms.SELF,
        // true) puts focus on uid 7, so this user may share. screenuid 99 is the uid used for
        // screen sharing.
        host = new Rooms.Host("{\"uid\":1,\"focus\":" + focus + ",\"isaudio\":" + av + ",\"isvideo\":" + av
                + ",\"isscreen\":false,\"screenuid\":99,\"whiteid\":\"" + Rooms.WHITE + "\"}");
        activity = Rooms.open(MainActivity.class, "DISCUSSION").get();
    }

    /** The host's code 1000 (audio and video allowed). */
    private void hostSends(int focus, boolean isscreen, int screenuid) {
        // screenuid decides which joining uid is shown as a screen share, as
        // remoteScreenShareShownOnPresenterPage shows with 99 and then 55.
        host.send("{\"code\":1000,\"msg\":{\"isaudio\":true,\"isvideo\":true,\"isscreen\":" + isscreen
                + ",\"focus\":" + focus + ",\"screenuid\":" + screenuid + "}}");
    }

    private <T> T page(Class<T> type) {
        // Returns the first fragment of the given type and fails, naming the type, when there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private Room room() throws Exception {
        // The presenter's private room, null until the whiteboard join has finished.
        return (Room) field(page(Fragment_presenter.class), "room");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View board(int id) {
        // Looks ids up inside the presenter fragment's view instead of the whole activity.
        return page(Fragment_presenter.class).getView().findViewById(id);
    }

    private CustomViewPager pager() {
        return (CustomViewPager) view(R.id.viewpager);
    }

    /** Clicks and runs the looper (ButterKnife's debounce re-arms through a posted runnable). */
    private static void click(View v) {
        v.performClick();
        Rooms.idle();
    }

    private View popupView(int id) {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup shown on the application must still be showing before its option is
        // looked up.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private void shareMenu(int option) {
        // The first click opens the share popup, and the second click picks the given option in
        // it.
        click(view(R.id.live_btn_mute_share));
        click(popupView(option));
    }

    private JSONObject lastSent() {
        // The newest channel text the host received, parsed as JSON; it throws if the host has
        // received nothing.
        return JSONObject.parseObject(host.channelMessages.get(host.channelMessages.size() - 1));
    }

    private void waitFor(final String scenePath) {
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                // With scenePath null the wait ends as soon as room is non-null; otherwise the
                // room must also be on that scene path.
                return room() != null && (scenePath == null || scenePath.equals(room().getSceneState().getScenePath()));
            }
        });
    }

    @Test
    public void shareBoxOpensTypePopupForFocusUser() throws Exception {
        open(Rooms.SELF, true);
        // The share box is clickable because focus is on this user.
        assertTrue(view(R.id.live_btn_mute_share).isClickable());
        // Cancel closes the popup and leaves the box unchecked.
        shareMenu(R.id.cancel);
        assertFalse(((CheckBox) view(R.id.live_btn_mute_share)).isChecked());
    }

    @Test
    public void whiteboardShareJoinsAsBroadcaster() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.baiban);
        waitFor(null);
        // After the join, the screen has broadcast code 1000 with isscreen true and switched the
        // pager to page 0.
        assertEquals(1000, lastSent().getIntValue("code"));
        assertTrue(lastSent().getJSONObject("msg").getBooleanValue("isscreen"));
        assertEquals(0, pager().getCurrentItem());
        // The token stored is the one LocalServer issues for white-9, and this user joins as
        // Broadcaster.
        assertEquals(LocalServer.tokenFor(Rooms.WHITE), field(page(Fragment_presenter.class), "roomToken"));
        assertEquals(ViewMode.Broadcaster, room().getViewMode());
        assertEquals(View.VISIBLE, board(R.id.rela_white).getVisibility());
    }

    @Test
    public void otherUsersWhiteboardIsFollowedUntilHostEndsIt() throws Exception {
        open(Rooms.HOST, true);
        // With focus on the host, this user's share box is not clickable.
        assertFalse(view(R.id.live_btn_mute_share).isClickable());
        // The host announces its own whiteboard share: page 0 joins as Follower with operations
        // disabled and the clean tool hidden.
        hostSends(1, true, 99);
        pager().setCurrentItem(0);
        waitFor(null);
        assertEquals(ViewMode.Follower, room().getViewMode());
        assertTrue(room().isOperationsDisabled());
        assertEquals(View.GONE, board(R.id.clean).getVisibility());
        // isscreen false disconnects the room and shows the video area again, and the screen
        // itself sends nothing to the channel.
        hostSends(1, false, 99);
        assertTrue(room().isDisconnected());
        assertEquals(View.VISIBLE, board(R.id.relative).getVisibility());
        assertTrue(host.channelMessages.isEmpty());
    }

    @Test
    public void boardToolsActOnRoom() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.baiban);
        waitFor(null);
        // Two scenes under /dir, starting on a, so next and last move between /dir/a and /dir/b.
        room().putScenes("/dir", new Scene[]{new Scene("a", null), new Scene("b", null)}, 0);
        room().setScenePath("/dir/a");
        click(board(R.id.next));
        assertEquals("/dir/b", room().getSceneState().getScenePath());
        click(board(R.id.last));
        assertEquals("/dir/a", room().getSceneState().getScenePath());
        // Both the eraser and the clean tool are checked to clear an image inserted just before
        // the click.
        for (int id : new int[]{R.id.eraser, R.id.clean}) {
            room().insertImage(new ImageInformationWithUrl(0, 0, 1, 1, "u"));
            click(board(id));
            assertTrue(room().getImages().isEmpty());
        }
        assertEquals(View.GONE, board(R.id.next).getVisibility());
    }

    @Test
    public void rotateGoesLandscapeAndBackArrowReturns() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.baiban);
        waitFor(null);
        click(board(R.id.rotate));
        // rotate switches to landscape, hides the top bar and stops pager swiping; rl_back
        // reverses all three.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.rel_top).getVisibility());
        assertEquals(false, field(pager(), "scrollable"));
        click(board(R.id.rl_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.rel_top).getVisibility());
        assertEquals(true, field(pager(), "scrollable"));
    }

    @Test
    public void uncheckingShareEndsWhiteboard() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.baiban);
        waitFor(null);
        // Clicking the checked box again sends 1000 with isscreen false and disconnects the
        // whiteboard.
        click(view(R.id.live_btn_mute_share));
        assertEquals(1000, lastSent().getIntValue("code"));
        assertFalse(lastSent().getJSONObject("msg").getBooleanValue("isscreen"));
        assertTrue(room().isDisconnected());
        assertEquals(View.VISIBLE, board(R.id.relative).getVisibility());
    }

    @Test
    public void screenSharingStartsAndStopBarStopsIt() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.screen);
        // Screen sharing announces code 600 addressed to the host, ["1"], and starts sharing as
        // uid 99 taken from screenuid.
        assertEquals(600, lastSent().getIntValue("code"));
        assertEquals("[1]", lastSent().getJSONObject("msg").getString("to"));
        assertTrue(ScreenSharingClient.getInstance().isSharing());
        assertEquals(99, ScreenSharingClient.getInstance().getUid());
        assertEquals(View.VISIBLE, view(R.id.rel_screen_share).getVisibility());
        // The stop bar sends 601, stops sharing and hides itself.
        click(view(R.id.stop_screen_share));
        assertEquals(601, lastSent().getIntValue("code"));
        assertFalse(ScreenSharingClient.getInstance().isSharing());
        assertEquals(View.GONE, view(R.id.rel_screen_share).getVisibility());
    }

    @Test
    public void focusMovedAwayStopsScreenSharing() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.screen);
        // Moving focus to the host ends the share with 601, and the share box is no longer
        // clickable.
        hostSends(1, false, 99);
        assertEquals(601, lastSent().getIntValue("code"));
        assertFalse(ScreenSharingClient.getInstance().isSharing());
        assertFalse(view(R.id.live_btn_mute_share).isClickable());
    }

    @Test
    public void remoteScreenShareShownOnPresenterPage() throws Exception {
        open(Rooms.HOST, true);
        // Uid 99 joining shows the screen area, with its surface placed under framge; going
        // offline hides it.
        RtcEngine.current().getEventHandler().onUserJoined(99, 0);
        Rooms.idle();
        assertEquals(View.VISIBLE, board(R.id.screen).getVisibility());
        assertEquals(board(R.id.framge), ((View) field(page(Fragment_presenter.class), "screenSurface")).getParent());
        RtcEngine.current().getEventHandler().onUserOffline(99, 0);
        Rooms.idle();
        assertEquals(View.GONE, board(R.id.screen).getVisibility());
        // After screenuid changes to 55, uid 55 joining counts as the screen share.
        hostSends(1, false, 55);
        RtcEngine.current().getEventHandler().onUserJoined(55, 0);
        Rooms.idle();
        assertEquals(View.VISIBLE, board(R.id.screen).getVisibility());
    }

    @Test
    public void swipeMovesFocusVideoToPresenterAndBack() throws Exception {
        open(Rooms.SELF, true);
        // The local video view moves under relative on page 0; back on page 1, the main fragment's
        // rtclist has one entry.
        View self = RtcEngine.current().getLocalCanvas().view;
        pager().setCurrentItem(0);
        Rooms.idle();
        assertEquals(board(R.id.relative), self.getParent());
        pager().setCurrentItem(1);
        Rooms.idle();
        assertEquals(1, ((java.util.List<?>) field(page(Fragment_main.class), "rtclist")).size());
    }

    /** getAuth + showShare, then the picker answers the request the option made with a file. */
    private void pick(int option, String name, byte[] data) throws Exception {
        // The file is written into the cache dir, and the wait lasts until getAuth's answer has
        // set oss.
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        activity.getAuth();
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return field(activity, "oss") != null; }
        });
        // showShare opens the popup directly, without going through the share box.
        activity.showShare(view(R.id.live_btn_mute_share));
        click(popupView(option));
        ShadowActivity shadow = shadowOf(activity);
        // The started picker is answered with RESULT_OK and the file's Uri, as the picker would
        // return it.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Rooms.idle();
    }

    @Test
    public void pickedImageUploadsAndIsInserted() throws Exception {
        open(Rooms.SELF, true);
        // Arbitrary bytes, compared byte for byte with what the server stored under imageName.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        pick(R.id.image, "pic.png", png);
        String key = (String) field(activity, "imageName");
        waitFor(null);
        assertArrayEquals(png, server.stored(key));
        assertEquals(1, room().getImages().size());
        // The image inserted into the room points at the uploaded key.
        assertTrue(room().getImages().get(0).getUrl().endsWith("/" + key));
    }

    @Test
    public void pickedPptUploadsAndIsConverted() throws Exception {
        open(Rooms.SELF, true);
        pick(R.id.ppt, "slides.ppt", new byte[]{1, 2, 3});
        String key = (String) field(activity, "pptName");
        // The conversion leads to scene /static/1, whose first scene's pptSrc ends with the
        // uploaded key.
        waitFor("/static/1");
        assertNotNull(server.stored(key));
        assertTrue(room().getSceneState().getScenes()[0].getPptSrc().endsWith("/" + key));
    }

    @Test
    public void hostOpenedDialogsReopenCameraAndMic() throws Exception {
        // With av false the camera starts muted, and confirming each dialog turns it back on.
        open(Rooms.SELF, false);
        assertTrue(RtcEngine.current().isLocalVideoMuted());
        page(Fragment_main.class).showVideoDialog();
        click(popupView(R.id.confirm));
        assertFalse(RtcEngine.current().isLocalVideoMuted());
        assertTrue(view(R.id.live_btn_mute_video).isClickable());
        page(Fragment_main.class).showAudioDialog();
        click(popupView(R.id.confirm));
        assertFalse(RtcEngine.current().isLocalAudioMuted());
        assertFalse(((CheckBox) view(R.id.live_btn_mute_audio)).isChecked());
    }

    /** A port that holds each connection until release(gate) relays it to the local server. */
    private static ServerSocket gate() throws IOException {
        // Port 0 picks a free loopback port. Nothing accepts until release, so a request sent here
        // waits unanswered in the backlog.
        return new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    private void release(final ServerSocket gate) {
        // Accepts each held or later connection and relays it both ways to the server on daemon
        // threads; closing gate makes accept throw, which ends the loop.
        daemon(new Thread() {
            @Override public void run() {
                try {
                    while (true) {
                        Socket in = gate.accept(), out = new Socket("127.0.0.1", server.port());
                        daemon(pipe(in.getInputStream(), out.getOutputStream()));
                        daemon(pipe(out.getInputStream(), in.getOutputStream()));
                    }
                } catch (IOException closed) {
                }
            }
        });
    }

    private static Thread pipe(final InputStream from, final OutputStream to) {
        return new Thread() {
            @Override public void run() {
                try {
                    byte[] b = new byte[8192];
                    // Copies until end of stream and flushes each chunk, so replies are not held
                    // back in buffers.
                    for (int n; (n = from.read(b)) != -1; ) { to.write(b, 0, n); to.flush(); }
                } catch (IOException closed) {
                }
            }
        };
    }

    private static void daemon(Thread t) {
        // Daemon threads, so relays left blocked do not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void uploadsAreAwaitedOffTheUiThread() throws Exception {
        open(Rooms.SELF, true);
        ServerSocket gate = gate();
        // While http.proxyPort points at the gate, the uploads wait there; it is set back to the
        // server's port even if a pick fails.
        System.setProperty("http.proxyPort", String.valueOf(gate.getLocalPort()));
        try {
            // Each pick returns while its upload is still held at the gate.
            pick(R.id.image, "pic.png", new byte[]{1});
            pick(R.id.ppt, "slides.ppt", new byte[]{2});
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // Nothing is stored yet, so the pick returned without waiting for its upload.
        assertNull(server.stored((String) field(activity, "imageName")));
        release(gate);
        // Both puts end in success (777 and 999 build the URLs).
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                // imageUrl and pptUrl stop being "" once each upload has succeeded.
                return !"".equals(field(activity, "imageUrl")) && !"".equals(field(activity, "pptUrl"));
            }
        });
        gate.close();
    }

    @Test
    public void imagePickedAfterCancelledShareGoesOnceIntoNewRoom() throws Exception {
        open(Rooms.SELF, true);
        shareMenu(R.id.baiban);
        waitFor(null);
        // Kept so the wait can require a different room once the share has been ended.
        final Room first = room();
        click(view(R.id.live_btn_mute_share));
        pick(R.id.image, "pic.png", new byte[]{1});
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return room() != first && !room().getImages().isEmpty(); }
        });
        Rooms.idle();
        // One more idle, and the image is still there exactly once.
        assertEquals(1, room().getImages().size());
    }

    @Test
    public void presenterShowsOnlyTheNewFocusAfterSwitch() throws Exception {
        open(Rooms.SELF, true);
        pager().setCurrentItem(0);
        Rooms.idle();
        // Joins while the presenter page shows this user, then gets the focus.
        RtcEngine.current().getEventHandler().onUserJoined(3, 0);
        // Uid 3 joins and reports a remote video state change while page 0 shows this user; focus
        // then moves to 3 while page 1 is showing.
        RtcEngine.current().getEventHandler().onRemoteVideoStateChanged(3, 2, 0, 0);
        Rooms.idle();
        pager().setCurrentItem(1);
        hostSends(3, false, 99);
        pager().setCurrentItem(0);
        Rooms.idle();
        ViewGroup relative = (ViewGroup) board(R.id.relative);
        // relative holds exactly one view, and it is not the local video.
        assertEquals(1, relative.getChildCount());
        assertNotSame(RtcEngine.current().getLocalCanvas().view, relative.getChildAt(0));
    }

    @Test
    public void tokenArrivingAfterLeavingIsStillStored() throws Exception {
        ServerSocket gate = gate();
        // The whiteboard API is routed through the gate, so the token request opened with the
        // screen stays pending; the setting is restored afterwards.
        System.setProperty("whiteboard.api.base", "http://127.0.0.1:" + gate.getLocalPort());
        try {
            open(Rooms.SELF, true);
        } finally {
            System.setProperty("whiteboard.api.base", server.baseUrl());
        }
        final Fragment_presenter presenter = page(Fragment_presenter.class);
        // The presenter alone is destroyed and detached, as when the screen closes (Fragment_main's
        // own leave is not this test's).
        activity.getSupportFragmentManager().beginTransaction().remove(presenter).commitNow();
        release(gate);
        // Once the held answer arrives, the detached presenter still stores the token.
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception { return field(presenter, "roomToken") != null; }
        });
        gate.close();
    }
}
