/*
 * Sends one POST per call and reports through Result: success with the uuid and roomToken from the
 * JSON answer, fail with a reason string otherwise.
 */
package com.evvovik.environment.config;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the whiteboard token service for the token of a room uuid. The service's base URL is the
 * system property "whiteboard.api.base", read at each call. The result comes on OkHttp's thread,
 * so callers switch to the UI thread themselves.
 */
public class DemoAPI {

    public interface Result {
        void success(String uuid, String roomToken);

        void fail(String reason);
    }

    /**
     * One client shared by all instances, so calls reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public void getRoomToken(String uuid, final Result result) {
        String url;
        try {
            // A null uuid is sent as an empty value; encoding keeps characters such as & or spaces
            // from breaking the query.
            url = System.getProperty("whiteboard.api.base", "https://whiteboard-api.example")
                    + "/room/token?uuid=" + URLEncoder.encode(uuid == null ? "" : uuid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // Empty POST body; the uuid travels only in the query string.
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns it into the text "null" rather than
                // passing null on.
                result.fail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept for both parsing and the failure
                // message.
                String body = response.body().string();
                JSONObject json = null;
                try {
                    // A body that is not JSON throws here and leaves json null, which the check
                    // below turns into fail.
                    json = JSONObject.parseObject(body);
                } catch (RuntimeException ignored) {
                }
                // A non-2xx status, an unparsable body or a missing roomToken all fail; e.g. a 200
                // with {"error":"x"} gives fail("HTTP 200: {"error":"x"}").
                if (!response.isSuccessful() || json == null || json.getString("roomToken") == null) {
                    result.fail("HTTP " + response.code() + ": " + body);
                } else {
                    // Only roomToken is checked, so uuid may be null if the answer omits it.
                    result.success(json.getString("uuid"), json.getString("roomToken"));
                }
            }
        });
    }
}
