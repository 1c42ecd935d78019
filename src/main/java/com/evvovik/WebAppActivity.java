package com.evvovik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.dcloud.EntryProxy;

/** Launcher: hands a WebappModeListener over its root view to the DCloud host, which starts the web app. */
public class WebAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The root is set as the content view first, so the listener receives a container already
        // attached to the window.
        setContentView(root);
        EntryProxy.init(this, new WebappModeListener(this, root));
    }
}
