/*
 * Robolectric tests of the discussion room opened in MainActivity: the chat panel, the member list
 * and the host's commands sent as channel messages. open joins with a host client whose room
 * attribute turns audio, video and the whiteboard on, then waits until the member label counts two
 * and keeps the Fragment_main that holds the panels. Tests send JSON through the host and check
 * toasts, the checkbox states that stand for camera, mic and share, the RTC engine's mute state,
 * and the drawables of rows. Timed effects, such as leaving after a toast, are reached by
 * advancing the main looper clock.
 */
package com.evvovik;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvovik.environment.MainActivity;
import com.evvovik.environment.adapter.ChatMessageAdapter;
import com.evvovik.environment.bean.GetMsgBean;
import com.evvovik.environment.ui.activity.MemberActivity;
import com.evvovik.environment.ui.fragment.Fragment_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmClient;
import plus.H5009A411.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Discussion room: chat panel, member list, host commands on the channel, logged in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionChatTest {
    private Rooms.Host host;
    private MainActivity act;
    private Fragment_main main;

    private void open() throws Exception {
        Rooms.server();
        // The host is uid 1 and also the focus, with the whiteboard id set.
        host = new Rooms.Host("{\"uid\":1,\"focus\":1,\"isaudio\":true,\"isvideo\":true,\"isscreen\":false,\"whiteid\":\"white-9\"}");
        act = Rooms.open(MainActivity.class, "DISCUSSION").get();
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() { return text(act.getWindow().getDecorView(), R.id.member).equals("成员(2)"); }
        });
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_main) main = (Fragment_main) f;
        }
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        Rooms.idle();
    }

    private View fv(int id) { return main.getView().findViewById(id); }

    private CheckBox box(int id) { return (CheckBox) act.findViewById(id); }

    /**
     * Turns every single quote into a double quote so test JSON needs no escaping; a quote inside
     * a value would change too.
     */
    private void say(String json) { host.send(json.replace('\'', '"')); }

    /**
     * Code 1000 carries the host's full state: audio and video allowed, the focus uid and whether
     * screen sharing or the whiteboard is on.
     */
    private void h1000(boolean audio, boolean video, int focus, boolean screen) {
        say("{'code':1000,'msg':{'isaudio':" + audio + ",'isvideo':" + video + ",'focus':" + focus + ",'isscreen':" + screen + "}}");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the view's background was inflated from, or 0 when it has none.
     */
    private static int res(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Runs main-thread tasks that fall due within the given time, such as delayed finishes.
     */
    private static void later(int millis) { shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS); }

    /** Rows shown after the layout pass: chat rows as side:name:text, tiles by name. */
    private List<String> rows(int listId) {
        RecyclerView rv = (RecyclerView) fv(listId);
        // Lets the posted layout pass run so the rows exist before they are read.
        later(100);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            boolean self = row.findViewById(R.id.item_layout_r) != null && row.findViewById(R.id.item_layout_r).getVisibility() == View.VISIBLE;
            // Chat rows render as side:name:text, where R is the user's own message; other lists
            // yield only the name.
            out.add(listId != R.id.message_list ? text(row, R.id.name)
                    : (self ? "R:" + text(row, R.id.name2) + ":" + text(row, R.id.item_msg_r) : "L:" + text(row, R.id.name1) + ":" + text(row, R.id.item_msg_l)));
        }
        return out;
    }

    /**
     * The first tile's background tells whether this user is framed as the focus.
     */
    private int frame() {
        rows(R.id.myrecycleview);
        return res(((RecyclerView) fv(R.id.myrecycleview)).getChildAt(0));
    }

    @Test
    public void chatPanelOpensAndClosesByArrowAndBack() throws Exception {
        open();
        click(R.id.lin_chat);
        assertEquals(View.VISIBLE, fv(R.id.lin_chat).getVisibility());
        assertEquals("讨论", text(act.getWindow().getDecorView(), R.id.name));
        click(R.id.rl_back);
        assertEquals(View.GONE, fv(R.id.lin_chat).getVisibility());
        click(R.id.lin_chat);
        act.onBackPressed();
        assertEquals(View.GONE, fv(R.id.lin_chat).getVisibility());
        assertFalse(act.isFinishing());
    }

    @Test
    public void typedMessageShowsAsOwnAndGoesOutEmptyOneDoesNot() throws Exception {
        open();
        click(R.id.lin_chat);
        EditText edit = (EditText) fv(R.id.message_edittiext);
        edit.setText("hello");
        fv(R.id.selection_chat_btn).performClick();
        assertEquals(Arrays.asList("R:Student:hello"), rows(R.id.message_list));
        assertEquals("", edit.getText().toString());
        assertEquals(1, host.channelMessages.size());
        JSONObject sent = JSONObject.parseObject(host.channelMessages.get(0));
        assertEquals(101, sent.getIntValue("code"));
        // The avatar must be present as an empty string; a missing key would read as "null" and
        // break the expected value.
        assertEquals("hello|Student|", sent.getString("msg") + "|" + sent.getString("name") + "|" + sent.getString("avatar"));
        // A second send with the field now cleared must add neither a row nor a channel message.
        fv(R.id.selection_chat_btn).performClick();
        assertEquals(1, rows(R.id.message_list).size());
        assertEquals(1, host.channelMessages.size());
    }

    @Test
    public void memberMessagesShowOnTheLeftWithTheirNames() throws Exception {
        open();
        click(R.id.lin_chat);
        say("{'code':101,'msg':'hi','name':'Teacher','avatar':''}");
        say("{'code':101,'msg':'again','name':'Guest','avatar':''}");
        assertEquals(Arrays.asList("L:Teacher:hi", "L:Guest:again"), rows(R.id.message_list));
    }

    private static void named(RtmClient client, String name) {
        List<RtmAttribute> list = new ArrayList<>();
        list.add(new RtmAttribute("name", name));
        client.setLocalUserAttributes(list, Rooms.NONE);
        Rooms.idle();
    }

    @Test
    public void memberListShowsTilesStripAndFocusWithIcons() throws Exception {
        open();
        // Members get their display names from RTM user attributes, so the host and a guest with
        // id 3 set "name".
        named(host.client, "Teacher");
        RtmClient guest = RtmClient.createInstance(RuntimeEnvironment.getApplication(), Rooms.APP_ID, null);
        guest.login(null, "3", Rooms.NONE);
        Rooms.idle();
        named(guest, "Guest");
        IRtcEngineEventHandler rtc = RtcEngine.current().getEventHandler();
        rtc.onUserJoined(1, 0);
        // Only the host reports a remote video state; the guest joins with none, so its video icon
        // must show disabled.
        rtc.onRemoteVideoStateChanged(1, 2, 0, 0);
        rtc.onUserJoined(3, 0);
        Rooms.idle();
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(0); // the presenter page takes the focus tile
        Rooms.idle();
        // The member button starts MemberActivity; the test builds that activity from the recorded
        // intent to read the rows it received.
        click(R.id.lin_group);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(MemberActivity.class, next).setup().get().findViewById(R.id.member_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row, R.id.name) + " " + res(row.findViewById(R.id.audio)) + " " + res(row.findViewById(R.id.video)));
        }
        // Expected order is self first, then the guest, then the host, each with suffixes and
        // icons taken from its own state.
        assertEquals(Arrays.asList("Student(我) " + R.drawable.img_audio_abled + " " + R.drawable.img_video_abled,
                "Guest " + R.drawable.img_audio_disabled + " " + R.drawable.img_video_disabled,
                "Teacher(主持人) " + R.drawable.img_audio_disabled + " " + R.drawable.img_video_abled), shown);
    }

    @Test
    public void removedByHostLeavesAfterToast() throws Exception {
        open();
        // A removal aimed at another uid (3) must show no toast.
        say("{'code':113,'msg':{'to':[3]}}");
        assertNull(toast());
        say("{'code':113,'msg':{'to':[7]}}");
        assertEquals("您被移出了会议", toast());
        // The activity stays open during the toast and finishes only once 2000 ms have passed.
        assertFalse(act.isFinishing());
        later(2000);
        assertTrue(act.isFinishing());
    }

    @Test
    public void hostLocksAndUnlocksCameraAndMic() throws Exception {
        open();
        CheckBox video = box(R.id.live_btn_mute_video), audio = box(R.id.live_btn_mute_audio);
        RtcEngine rtc = RtcEngine.current();
        // 402 and 403 lock the camera and mic: the box is checked, cannot be clicked and the
        // engine is muted; 4021 and 4031 undo each lock.
        say("{'code':402,'msg':{'to':[7]}}");
        assertEquals("主持人已禁用你的摄像头", toast());
        assertTrue(video.isChecked() && !video.isClickable() && rtc.isLocalVideoMuted());
        // Tapping a locked control shows a notice instead of unmuting.
        click(R.id.lin_video);
        assertEquals("主持人已关闭您的摄像头", toast());
        say("{'code':403,'msg':{'to':[7]}}");
        assertEquals("主持人已禁用你的麦克风", toast());
        assertTrue(audio.isChecked() && !audio.isClickable() && rtc.isLocalAudioMuted());
        click(R.id.lin_audio);
        assertEquals("主持人已关闭您的麦克风", toast());
        say("{'code':4021,'msg':{'to':[7]}}");
        assertEquals("主持人已取消摄像头的禁用", toast());
        assertTrue(!video.isChecked() && video.isClickable() && !rtc.isLocalVideoMuted());
        say("{'code':4031,'msg':{'to':[7]}}");
        assertEquals("主持人已取消麦克风的禁用", toast());
        assertTrue(!audio.isChecked() && audio.isClickable() && !rtc.isLocalAudioMuted());
        ShadowToast.reset();
        click(R.id.lin_video);
        click(R.id.lin_audio);
        assertNull(toast());
    }

    @Test
    public void hostStateAppliesLocksFocusShareRightAndWhiteboard() throws Exception {
        open();
        CheckBox audio = box(R.id.live_btn_mute_audio), share = box(R.id.live_btn_mute_share);
        // Focus 7 is this user, so the first tile gets the green frame and sharing becomes allowed
        // and is already on.
        h1000(false, true, 7, true);
        assertTrue(audio.isChecked() && !audio.isClickable() && RtcEngine.current().isLocalAudioMuted());
        assertEquals(R.drawable.shap_rectangle_green, frame());
        assertTrue(share.isClickable() && share.isChecked());
    }

    @Test
    public void hostCancelsShareAndScreenShareNoticesAreIgnored() throws Exception {
        open();
        CheckBox share = box(R.id.live_btn_mute_share);
        h1000(true, true, 7, true);
        // Codes 600 and 601 leave sharing as it is; only 500 cancels it.
        say("{'code':600,'msg':{'to':[7]}}");
        say("{'code':601,'msg':{'to':[7]}}");
        assertTrue(share.isChecked());
        say("{'code':500,'msg':{}}");
        assertFalse(share.isChecked());
    }

    @Test
    public void loggedInElsewhereToastsAndLeaves() throws Exception {
        open();
        // A second login with the same id 7 ends this session with a toast and a delayed finish.
        RtmClient.createInstance(RuntimeEnvironment.getApplication(), Rooms.APP_ID, null).login(null, "7", Rooms.NONE);
        Rooms.idle();
        assertEquals("您已经在其他地方登录", toast());
        later(2000);
        assertTrue(act.isFinishing());
    }

    @Test
    public void unlockReopensOnlyWhatTheUserHadOnAndSameStateIsNoChange() throws Exception {
        open();
        CheckBox audio = box(R.id.live_btn_mute_audio), video = box(R.id.live_btn_mute_video);
        RtcEngine rtc = RtcEngine.current();
        // Video is turned off by the user before the lock, so unlocking must not turn it back on.
        video.performClick(); // the user turns the camera off; the mic stays on
        h1000(false, false, 1, false);
        assertTrue(audio.isChecked() && !audio.isClickable() && rtc.isLocalAudioMuted());
        assertTrue(video.isChecked() && !video.isClickable());
        h1000(true, true, 1, false);
        assertTrue(!audio.isChecked() && audio.isClickable() && !rtc.isLocalAudioMuted());
        assertTrue(video.isChecked() && video.isClickable() && rtc.isLocalVideoMuted());
        ShadowToast.reset();
        // Repeating the same state changes nothing and shows no toast.
        h1000(true, true, 1, false);
        assertNull(toast());
    }

    @Test
    public void focusMovingAwayDropsFrameAndRightToShare() throws Exception {
        open();
        h1000(true, true, 7, false);
        // When the focus moves from 7 to 1 the frame turns gray and the share box cannot be
        // clicked.
        h1000(true, true, 1, false);
        assertEquals(R.drawable.shap_rectangle_gray, frame());
        assertFalse(box(R.id.live_btn_mute_share).isClickable());
    }

    @Test
    public void whiteboardOnAndOffApplyOnlyOnChange() throws Exception {
        open();
        CheckBox share = box(R.id.live_btn_mute_share);
        h1000(true, true, 7, true);
        int sent = host.channelMessages.size();
        // Turning the board off while shown makes this user, as the focus, send one channel
        // message; the same state again sends none.
        h1000(true, true, 7, false); // off while shown: cancelled, and the focus user tells the channel
        assertFalse(share.isChecked());
        assertEquals(sent + 1, host.channelMessages.size());
        h1000(true, true, 7, false);
        assertEquals(sent + 1, host.channelMessages.size());
        h1000(true, true, 1, true); // on, shared by another user: the box is not checked here
        assertFalse(share.isChecked());
        // A share the user had checked stays checked when the same on-state repeats.
        share.setChecked(true);
        h1000(true, true, 1, true);
        assertTrue(share.isChecked());
    }

    /** A recycled chat row whose avatar Glide loaded shows the default photo for a message with none, on both sides. */
    @Test
    public void rowWithoutAvatarDropsTheRecycledOne() throws Exception {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<GetMsgBean> msgs = new ArrayList<>();
        RecyclerView.Adapter adapter = new ChatMessageAdapter(a, msgs);
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        final int[] ids = {R.id.item_name_r, R.id.item_name_l};
        String png = new File("src/main/res/drawable/splash.png").getAbsolutePath();
        for (int i = 0; i < 2; i++) {
            GetMsgBean bean = new GetMsgBean();
            bean.setBeSelf(i == 0);
            bean.setAvatar(png);
            msgs.add(bean);
            adapter.onBindViewHolder(holder, i);
        }
        // Waits for the asynchronous image loads to set both drawables before rebinding.
        Rooms.until(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) holder.itemView.findViewById(ids[0])).getDrawable() != null
                        && ((ImageView) holder.itemView.findViewById(ids[1])).getDrawable() != null;
            }
        });
        for (int i = 0; i < 2; i++) {
            // A null avatar on the own row and an empty one on the other must both fall back to
            // the default photo.
            msgs.get(i).setAvatar(i == 0 ? null : "");
            adapter.onBindViewHolder(holder, i);
            ImageView avatar = holder.itemView.findViewById(ids[i]);
            assertEquals(R.drawable.icon_photo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }
}
