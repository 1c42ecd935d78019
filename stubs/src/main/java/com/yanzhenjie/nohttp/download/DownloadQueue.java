// Stand-in for NoHttp (not on Maven Central): downloads files on a worker pool, delivers on the main looper.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** An existing file is kept and reported finished unless isDeleteOld; request.cancel() ends it with onCancel. */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final String path = request.file.getPath();
                try {
                    if (!request.file.exists() || request.deleteOld) {
                        HttpURLConnection c = NoHttp.open(request);
                        int code = c.getResponseCode();
                        if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " from " + request.url());
                        // isResume is always false and rangeSize 0; total is -1 when the server
                        // sends no length.
                        final long total = c.getContentLengthLong();
                        main.post(new Runnable() {
                            public void run() { listener.onStart(what, false, 0, total); }
                        });
                        // The whole body is buffered in memory, and cancel is checked only after
                        // all of it has been read.
                        final byte[] data = NoHttp.readAll(c.getInputStream());
                        if (request.isCanceled()) {
                            main.post(new Runnable() {
                                public void run() { listener.onCancel(what); }
                            });
                            return;
                        }
                        request.file.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(request.file);
                        out.write(data);
                        out.close();
                        // onProgress comes once, at 100, after the file is written; NoHttp reports
                        // progress as the bytes arrive.
                        main.post(new Runnable() {
                            public void run() { listener.onProgress(what, 100, data.length); }
                        });
                    }
                    main.post(new Runnable() {
                        public void run() { listener.onFinish(what, path); }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() { listener.onDownloadError(what, e); }
                    });
                }
            }
        });
    }
}
