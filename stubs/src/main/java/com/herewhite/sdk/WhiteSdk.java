// Stand-in for the whiteboard SDK entry point: joins the in-memory room of a uuid (see Room).
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;

public class WhiteSdk {
    public WhiteSdk(WhiteboardView view, Context context, WhiteSdkConfiguration configuration) {
    }

    public WhiteSdk(WhiteboardView view, Context context, WhiteSdkConfiguration configuration, UrlInterrupter interrupter) {
    }

    /** Resolves a Room on the main looper; an empty uuid or token fails through catchEx. */
    public void joinRoom(final RoomParams params, final AbstractRoomCallbacks callbacks, final Promise<Room> promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(params.getUuid()) || isEmpty(params.getRoomToken())) {
                    if (promise != null) promise.catchEx(new SDKError("invalid uuid or room token"));
                    return;
                }
                Room room = new Room(params.getUuid());
                if (callbacks != null) callbacks.onPhaseChanged(RoomPhase.connected);
                if (promise != null) promise.then(room);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
