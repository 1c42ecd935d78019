package com.evvovik.environment.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities (BaseActivity adds and removes itself), so the app can close them all.
 */
public class ActivityCollector {
    /**
     * Holds strong references, so every activity must remove itself. The list is not synchronized.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Duplicates are ignored, so one removeActivity always undoes any number of adds.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every tracked activity and forgets them. */
    public static void removeAllActivity() {
        // Finishing works on a copy, so removeActivity calls made while activities close cannot
        // disturb the loop.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
