package com.evvovik.environment.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evvovik.environment.AgoraApplication;

public class UIUtils {
    /** dp to pixels with the application context's display density. */
    public static int dip2px(int dp) {
        float density = AgoraApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 3dp at density
        // 1.5 is 4.5 + 0.5 = 5px.
        return (int) (dp * density + 0.5f);
    }

    /** The app's versionCode from its package info, 0 if it cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
