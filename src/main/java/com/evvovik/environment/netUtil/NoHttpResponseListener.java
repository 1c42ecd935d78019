package com.evvovik.environment.netUtil;

import android.app.Activity;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hands NoHttp's results on to a NoHttpListener: the body as a String on success, the Response on
 * failure, and onOver when the request is done either way.
 */
public class NoHttpResponseListener<T> implements OnResponseListener<T> {

    private final NoHttpListener<T> listener;

    public NoHttpResponseListener(Activity activity, Request<T> request, NoHttpListener<T> listener, boolean canCancel, boolean isLoading) {
        this.listener = listener;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // response.get() may be null, and String.valueOf turns that into the text "null".
        if (listener != null) listener.onSucceed(what, String.valueOf(response.get()));
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        // A null listener drops results without notice.
        if (listener != null) listener.onFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
        // onFinish follows onSucceed or onFailed, so onOver always comes last.
        if (listener != null) listener.onOver(what);
    }
}
