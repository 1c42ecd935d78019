// Stand-in for NoHttp (not on Maven Central): runs requests on a worker pool, delivers on the main looper; bodies are read as UTF-8 text.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new ArrayList<Request<?>>();

    public RequestQueue(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (pending) {
            pending.add(request);
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) listener.onStart(what);
                    }
                });
                final Response<T> response = request.isCanceled() ? null : execute(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            pending.remove(request);
                        }
                        if (request.isCanceled()) return;
                        if (response.getException() == null) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> execute(Request<T> request) {
        int code = -1;
        try {
            HttpURLConnection c = NoHttp.open(request);
            code = c.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            // The text is returned as T whatever the request type, whereas NoHttp parses the body
            // per request class using the response charset.
            String body = in == null ? "" : new String(NoHttp.readAll(in), "UTF-8");
            return new Response<T>(code, (T) body, ok ? null : new IOException("HTTP " + code + " from " + request.url()));
        } catch (Exception e) {
            return new Response<T>(code, null, e);
        }
    }

    /** Drops every queued or unfinished request with this sign: its results are not delivered. */
    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Request<?> r : pending) {
                if (sign != null && sign.equals(r.getCancelSign())) r.cancel();
            }
        }
    }
}
