package com.evvovik.environment.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /** Path of the RTC engine's log file in the app's files dir (the folder is created). */
    public static String initializeLogFile(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Every call returns the same path, even when mkdirs failed.
        return new File(dir, "agora-rtc.log").getAbsolutePath();
    }
}
