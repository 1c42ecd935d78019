/*
 * Drives the PGPlugintest plug-in's four entry points through WebApp.exec, packing arguments the
 * way the web app's bridge does, under Robolectric. startApp builds WebAppActivity and idles the
 * main looper so EntryProxy has a WebApp before any call. openRoom sends the room JSON, checks
 * that it lands in SPCache both raw and parsed, and returns whichever activity the plug-in
 * started. The other tests check either the callback list the WebApp records or the string exec
 * returns for the synchronous variants.
 */
package com.evvovik;

import android.app.Application;
import android.content.Intent;

import com.evvovik.environment.MainActivity;
import com.evvovik.environment.ui.activity.ClassRoomActivity;
import com.evvovik.environment.utils.SPCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import io.dcloud.EntryProxy;
import io.dcloud.WebApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** PGPlugintest's four calls, made through the DCloud stand-in as the web app's bridge makes them. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * The WebApp EntryProxy holds once WebAppActivity is set up; every exec in these tests goes
     * through it.
     */
    private WebApp web;
    /**
     * Shadow of the application, read for the intents of the activities the plug-in starts.
     */
    private ShadowApplication app;

    @Before
    public void startApp() {
        Robolectric.buildActivity(WebAppActivity.class).setup();
        // Runs work the activity posted during setup, so getWebApp is read only after it has run.
        Rooms.idle();
        web = EntryProxy.getInstance().getWebApp();
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /** exec(PluginTestFunction) with [callbackId, roomJson]: the screen it asked for. */
    private Intent openRoom(String mode, String liveState) {
        String json = Rooms.roomJson(mode, liveState);
        // The callback id is element 0 and the room string element 1.
        web.exec("PGPlugintest", "PluginTestFunction", new JSONArray().put("cb-1").put(json));
        // The raw string is cached under "roomInfo", and the next check reads the same data back
        // parsed through getRoomInfo.
        assertEquals(json, SPCache.getInstance().getString("roomInfo"));
        assertEquals(mode, SPCache.getInstance().getRoomInfo().getRtcRoom().getMode());
        // getNextStartedActivity consumes the intent, so each openRoom sees only the screen its
        // own exec started, or null when none was.
        return app.getNextStartedActivity();
    }

    @Test
    public void pluginTestFunctionCachesRoomAndOpensScreenForMode() {
        // DISCUSSION with LIVE opens MainActivity carrying uuid 7 as numberid, "room-42" as roomid
        // and the rtcRoom name as roomname.
        Intent intent = openRoom("DISCUSSION", "LIVE");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Rooms.SELF, intent.getIntExtra("numberid", 0));
        assertEquals(Rooms.ROOM, intent.getStringExtra("roomid"));
        assertEquals("Physics", intent.getStringExtra("roomname"));

        // Only the mode changes, and LECTURE sends the user to ClassRoomActivity instead.
        intent = openRoom("LECTURE", "LIVE");
        assertEquals(ClassRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Rooms.SELF, intent.getIntExtra("numberid", 0));

        // With an empty liveState the room is still cached, since openRoom's checks pass, but no
        // screen is started.
        assertNull(openRoom("DISCUSSION", ""));
    }

    @Test
    public void arrayArguCallsBackJoinedValues() {
        JSONArray values = new JSONArray().put("a").put("b").put("c").put("d");
        // The asynchronous variant returns null from exec and reports through the callback.
        assertNull(web.exec("PGPlugintest", "PluginTestFunctionArrayArgu", new JSONArray().put("cb-7").put(values)));
        // The four values come back joined with "-" under callback id cb-7.
        assertEquals("[cb-7 -> a-b-c-d / 1]", web.getCallbacks().toString());
    }

    @Test
    public void syncArrayArguReturnsJsonOfTheFourValues() throws Exception {
        JSONArray values = new JSONArray().put("a").put("b").put("c").put("d");
        // The synchronous variant takes the array as element 0 and returns a JSON object string
        // with the keys RetArgu1 to RetArgu4.
        JSONObject ret = new JSONObject(web.exec("PGPlugintest", "PluginTestFunctionSyncArrayArgu", new JSONArray().put(values)));
        assertEquals(4, ret.length());
        assertEquals("a", ret.getString("RetArgu1"));
        assertEquals("d", ret.getString("RetArgu4"));
        // (1,2,3,4) as the method's comment calls it: the four values are the arguments themselves
        ret = new JSONObject(web.exec("PGPlugintest", "PluginTestFunctionSyncArrayArgu", new JSONArray().put(1).put(2).put(3).put(4)));
        // Numbers come back as strings, so 1 is read back as "1".
        assertEquals("1", ret.getString("RetArgu1"));
        assertEquals("4", ret.getString("RetArgu4"));
    }

    @Test
    public void syncReturnsJoinedArguments() {
        // The result is a JSON string literal, which is why the expected value carries its own
        // quotes.
        assertEquals("\"1-2-3-4\"", web.exec("PGPlugintest", "PluginTestFunctionSync", new JSONArray().put(1).put(2).put(3).put(4)));
    }
}
