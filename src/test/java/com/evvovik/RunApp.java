/*
 * Runs the app end to end for room JSON files and records what the opened screen shows. For each
 * file it seeds a LocalServer with the student, the teacher and a room page, then starts
 * WebAppActivity. A host RTM client logs in, writes the room state into the channel attributes and
 * joins before PluginTestFunction is replayed. The activity the plug-in starts is built from its
 * intent, the host's video is announced through the current RtcEngine's event handler, and the
 * decor view's visible text is printed and its drawing saved as a PNG. It asserts nothing: a file
 * whose call opens no screen only prints a line.
 */
package com.evvovik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmService;
import io.dcloud.EntryProxy;
import standin.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** No test: the README's run. Opens the launcher, plays the web app's PluginTestFunction call with each room file, shows the screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * The teacher's uid, used for the user record, the attributes' uid and focus, and the
     * simulated video events.
     */
    private static final int HOST = 1;
    private final String file;

    public RunApp(String file) {
        this.file = file;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<String> rooms() {
        // -Droom=stubs/rooms/classroom.json runs only that file; otherwise both default files run,
        // each named by its path.
        String room = System.getProperty("room");
        return room != null ? Arrays.asList(room) : Arrays.asList("stubs/rooms/discussion.json", "stubs/rooms/classroom.json");
    }

    @Test
    public void run() throws Exception {
        // The path is relative to the working directory, and the UTF-8 text is kept as the exact
        // string passed to exec.
        String json = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        JSONObject info = JSON.parseObject(json), rtcRoom = info.getJSONObject("rtcRoom");
        String roomId = rtcRoom.getString("rtcRoomId");
        RtmService.reset();
        LocalServer server = LocalServer.start();
        // The student's uuid, name and avatar come from the file; the teacher is named by
        // rtcRoom.teacherName.
        server.putUser(info.getIntValue("uuid"), info.getString("name"), info.getString("avatar"));
        server.putUser(HOST, rtcRoom.getString("teacherName"), "");
        // The room page is HTML headed by the room name.
        server.putRoom(roomId, "<h3>" + rtcRoom.getString("name") + "</h3><p>An example room.</p>");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built before the host and the exec so that EntryProxy has a WebApp to call.
        Robolectric.buildActivity(WebAppActivity.class).setup();
        // The host's app: in the RTM channel, the room state in the channel attributes.
        RtmClient host = RtmClient.createInstance(app, info.getString("appId"), null);
        host.login(null, String.valueOf(HOST), Rooms.NONE);
        // The host holds the focus with audio and video on and no screen share, on the whiteboard
        // from whiteuuid.
        host.addOrUpdateChannelAttributes(roomId, Arrays.asList(new RtmChannelAttribute("room", "{\"uid\":" + HOST + ",\"focus\":" + HOST
                + ",\"isaudio\":true,\"isvideo\":true,\"isscreen\":false,\"whiteid\":\"" + rtcRoom.getString("whiteuuid") + "\"}")), Rooms.NONE);
        // A null listener means this host records nothing, unlike Rooms.Host.
        host.createChannel(roomId, null).join(Rooms.NONE);
        // Lets RTM and HTTP results posted back from worker threads run before the plug-in call.
        settle();

        // The web app's call, packed as the bridge packs it: [callbackId, roomInfo].
        EntryProxy.getInstance().getWebApp().exec("PGPlugintest", "PluginTestFunction", new JSONArray().put("cb-1").put(json));
        // Null when the plug-in starts no screen; PluginTest shows this for an empty liveState.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println("== " + file + ": no screen opened");
            return;
        }
        // The class comes from the intent's component name, and the same intent is passed so the
        // screen gets the plug-in's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        RtcEngine.current().getEventHandler().onUserJoined(HOST, 0); // the host's video arrives
        // The host's first frame is reported as 640 by 480.
        RtcEngine.current().getEventHandler().onFirstRemoteVideoDecoded(HOST, 640, 480, 0);
        settle();

        View decor = screen.getWindow().getDecorView();
        System.out.println("== " + file + " -> " + screen.getClass().getSimpleName() + " shows:");
        print(decor);
        // The bitmap takes the decor's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // stubs/rooms/discussion.json is written to target/screens/discussion.png.
        File png = new File("target/screens/" + new File(file).getName().replace(".json", ".png"));
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== written " + png);
    }

    /** Runs the main looper for about a second (the HTTP answers come back from worker threads). */
    private static void settle() throws InterruptedException {
        // 100 passes of idle plus a 10 ms sleep, about a second plus the time spent idling.
        for (int i = 0; i < 100; i++) {
            Rooms.idle();
            Thread.sleep(10);
        }
    }

    private static void print(View view) {
        // Each shown TextView with non-empty text is printed, indented three spaces.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // isShown is part of the loop condition, so a hidden ViewGroup is skipped along with all
        // of its children.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
