/*
 * Gives fragments one reusable ProgressDialog that can be shown, updated and dismissed from any
 * thread, and makes each fragment an RTC EventHandler whose callbacks are no-ops until overridden.
 * Both dialog methods route their work through runOnMain, which runs it inline on the main thread
 * and otherwise posts it to a main-looper Handler.
 */
package com.evvovik.environment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evvovik.environment.rtc.EventHandler;


/**
 * Fragment base: a progress dialog, and empty RTC callbacks that subclasses override.
 */
public class BaseFragment extends Fragment implements EventHandler {
    /**
     * Bound to the main looper, so posted dialog work runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    /** Shows (or updates) a progress dialog over the activity. Any thread. */
    public void showProgress(final String message, final boolean cancelable) {
        // The activity is captured before posting; a fragment with no activity shows nothing.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A finishing activity should not show a new window, so the call is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // Created once and reused; later calls only change the message and cancelability.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                }
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        });
    }

    /** Dismisses the progress dialog if it is showing. Any thread. */
    public void cancelProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void runOnMain(Runnable r) {
        // Running inline on the main thread keeps show and cancel calls in the caller's order
        // instead of queueing them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
