// Stand-in for NoHttp (not on Maven Central): global settings; only the timeouts are used.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    int connectionTimeout = 10000;
    int readTimeout = 10000;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final InitializationConfig config = new InitializationConfig();

        public Builder connectionTimeout(int ms) { config.connectionTimeout = ms; return this; }
        public Builder readTimeout(int ms) { config.readTimeout = ms; return this; }
        /**
         * These three ignore their argument here; NoHttp uses them for caching, cookies and
         * retries.
         */
        public Builder cacheStore(DBCacheStore store) { return this; }
        public Builder cookieStore(DBCookieStore store) { return this; }
        public Builder retry(int count) { return this; }
        public InitializationConfig build() { return config; }
    }
}
