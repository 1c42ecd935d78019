/*
 * Robolectric test of WebAppActivity's launch. It creates the activity without starting it and
 * steps the main looper one task at a time through the web app's start. It checks that the main
 * view is added hidden under a splash while a progress dialog shows. Once the activity is started,
 * resumed and made visible, the dialog and splash must be gone and the main view shown alone.
 * stopWebApp must then leave the root empty.
 */
package com.evvovik;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.dcloud.EntryProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsWebAppUnderSplashAndStopRemovesIt() {
        ActivityController<WebAppActivity> controller = Robolectric.buildActivity(WebAppActivity.class).create();
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // runOneTask is used instead of idling so each step can be checked before the next one
        // runs; the steps below rely on the order in which those tasks were posted.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.runOneTask(); // core ready
        looper.runOneTask(); // core init end: the web app starts, the splash shows
        looper.runOneTask(); // -1: web view created
        View main = EntryProxy.getInstance().getWebApp().obtainMainView();
        // The splash is captured now, while it is still the second child, so that its removal can
        // be checked later through its parent.
        View splash = root.getChildAt(1);
        assertEquals(2, root.getChildCount());
        assertSame(main, root.getChildAt(0));
        assertEquals(View.INVISIBLE, main.getVisibility());
        looper.runOneTask(); // 0: loading starts
        Dialog pd = ShadowDialog.getLatestDialog();
        assertTrue(pd instanceof ProgressDialog && pd.isShowing());

        controller.start().resume().visible();
        Rooms.idle();
        assertFalse(pd.isShowing());
        assertNull(splash.getParent());
        assertEquals(1, root.getChildCount());
        assertSame(main, root.getChildAt(0));
        assertEquals(View.VISIBLE, main.getVisibility());

        EntryProxy.getInstance().stopWebApp();
        Rooms.idle();
        assertEquals(0, root.getChildCount());
    }
}
