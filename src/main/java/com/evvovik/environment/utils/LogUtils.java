/*
 * Writes info-level lines to the Android log under one tag.
 */
package com.evvovik.environment.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "environment";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
