/*
 * hideActionBar and showActionBar both go through setFullScreen, which on the activity's UI thread
 * hides or shows the framework action bar and sets or clears the window's fullscreen flag.
 */
package com.evvovik.environment.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Full screen on and off for landscape: the activity's action bar and the fullscreen flag.
 */
public class NiceUtil {

    public static void hideActionBar(Context context) {
        setFullScreen(context, true);
    }

    public static void showActionBar(Context context) {
        setFullScreen(context, false);
    }

    private static void setFullScreen(Context context, final boolean fullScreen) {
        // Only an Activity has a window and action bar; any other Context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // Window and action bar changes must run on the UI thread, so callers may use any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when the activity has no framework action bar; the window flag still
                // changes.
                ActionBar actionBar = activity.getActionBar();
                if (fullScreen) {
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    if (actionBar != null) {
                        actionBar.show();
                    }
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }
}
