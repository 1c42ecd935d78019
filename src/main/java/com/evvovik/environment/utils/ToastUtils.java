/*
 * Shows short or long toasts through one shared instance. Both public methods go through show,
 * which always builds the toast on the application context, so no activity reference is kept.
 */
package com.evvovik.environment.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvovik.environment.AgoraApplication;

/**
 * Toasts on the application context; calls from other threads are posted to the main thread.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getIntance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AgoraApplication.getAppContext(), msg, duration).show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it is posted, so
        // the call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
