/*
 * Keeps ActivityCollector's registry in step with the activity lifecycle: added on create, removed
 * on destroy.
 */
package com.evvovik.environment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvovik.environment.utils.ActivityCollector;

/**
 * Every screen registers itself with ActivityCollector while it exists.
 */
public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass tears down, so the registry drops the activity as its
        // destruction starts.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
