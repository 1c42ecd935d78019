/*
 * Robolectric smoke test: after Rooms.server() and a Rooms.Host built from a JSON string,
 * MainActivity and ClassRoomActivity must each open through Rooms.open.
 */
package com.evvovik;

import com.evvovik.environment.MainActivity;
import com.evvovik.environment.ui.activity.ClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void bothRoomScreensOpen() throws Exception {
        Rooms.server();
        new Rooms.Host("{\"uid\":1,\"focus\":1,\"isaudio\":true,\"isvideo\":true,\"isscreen\":false,\"whiteid\":\"white-9\"}");
        // Each screen is opened with its own mode string, and get() must give a non-null value for
        // the test to pass.
        assertNotNull(Rooms.open(MainActivity.class, "DISCUSSION").get());
        assertNotNull(Rooms.open(ClassRoomActivity.class, "LECTURE").get());
    }
}
