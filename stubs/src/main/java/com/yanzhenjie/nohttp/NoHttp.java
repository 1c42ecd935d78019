// Stand-in for NoHttp (not on Maven Central): factory of requests and queues, doing I/O with HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NoHttp {
    private static InitializationConfig config = InitializationConfig.newBuilder(null).build();

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    /** For the queues: sends the request; the caller reads the answer. */
    public static HttpURLConnection open(Request<?> request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url()).openConnection();
        c.setConnectTimeout(config.connectionTimeout);
        c.setReadTimeout(config.readTimeout);
        c.setRequestMethod(request.method().name());
        for (Map.Entry<String, String> h : request.headers().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        // POST and PUT go out with an empty body because this Request holds no parameters, whereas
        // NoHttp sends the request's parameters.
        if (request.method() == RequestMethod.POST || request.method() == RequestMethod.PUT) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        return c;
    }

    /** For the queues: reads a stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
