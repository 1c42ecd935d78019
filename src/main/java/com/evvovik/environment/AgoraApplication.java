/*
 * Application subclass that records itself in static fields for process-wide access, configures
 * NoHttp once at start, and lazily owns a single ChatManager. The static getters return null until
 * onCreate has run.
 */
package com.evvovik.environment;

import android.app.Application;
import android.content.Context;

import com.evvovik.environment.rtm.ChatManager;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class AgoraApplication extends Application {
    private static AgoraApplication sInstance;
    private static Context mContext;
    private ChatManager mChatManager;

    public static AgoraApplication getInstance() {
        return sInstance;
    }

    //提供静态的getAppContext()方法，返回application的context对象
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * The app-wide RTM client holder, created and initialised on first use.
     */
    public synchronized ChatManager getChatManager() {
        // synchronized makes the null check and creation atomic, so concurrent callers share one
        // instance and init runs only once.
        if (mChatManager == null) {
            mChatManager = new ChatManager(this);
            mChatManager.init();
        }
        return mChatManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initNoHttp, which builds its config and stores from sInstance.
        sInstance = this;
        mContext = this;
        initNoHttp();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initNoHttp() {
        // The connect timeout is 10,000 ms and the read timeout 30,000 ms, and retry(0) means a
        // failed request is not repeated.
        InitializationConfig config = InitializationConfig.newBuilder(sInstance)
                // 全局连接服务器超时时间，单位毫秒。
                .connectionTimeout(10 * 1000)
                // 全局等待服务器响应超时时间，单位毫秒。
                .readTimeout(30 * 1000)
                // 配置缓存，保存到数据库。
                .cacheStore(new DBCacheStore(sInstance).setEnable(true))
                // 配置Cookie，保存到数据库。
                .cookieStore(new DBCookieStore(sInstance).setEnable(true))
                // 配置重试次数。
                .retry(0)
                .build();
        NoHttp.initialize(config);
        Logger.setDebug(true);
        Logger.setTag("NoHttpError");
    }
}
