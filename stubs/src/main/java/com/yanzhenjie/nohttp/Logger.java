// Stand-in for NoHttp (not on Maven Central): log settings (the stand-in logs nothing).
package com.yanzhenjie.nohttp;

public class Logger {
    public static void setDebug(boolean debug) {
    }

    public static void setTag(String tag) {
    }
}
