/*
 * Sends NoHttp requests through one shared request queue and downloads through one shared download
 * queue, both held by a lazily created singleton. Each request method tags the request with the
 * calling activity's local class name as its cancel sign. It may add headers, then wraps the
 * caller's listener in a NoHttpResponseListener before queuing. cancleRequestQueue later takes
 * that same class name to drop the activity's pending requests.
 */
package com.evvovik.environment.netUtil;

import android.app.Activity;

import com.evvovik.environment.utils.LogUtils;
import com.evvovik.environment.utils.SPCache;
import com.evvovik.environment.utils.StringUtil;
import com.evvovik.environment.utils.UIUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 功能：封装好的服务器请求类，用来请求服务器。
 */
public class NoCallServer {

    /**
     * 请求队列。
     */
    private RequestQueue mRequestQueue;
    private DownloadQueue mDownloadQueue;
    private static NoCallServer instance;
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in an int.
     */
    private static int LOGING_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000;//一周

    public static NoCallServer getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building their own queue pair.
            synchronized (NoCallServer.class) {
                if (instance == null) {
                    instance = new NoCallServer();
                }
            }
        }
        return instance;
    }

    private NoCallServer() {
        // 得到一个请求队列，5个请求并发；下载队列3个并发。
        mRequestQueue = NoHttp.newRequestQueue(5);
        mDownloadQueue = NoHttp.newDownloadQueue(3);
    }

    public <T> void request(Activity activity, int what, Request<T> request, NoHttpListener<T> httpListener, boolean isLoading, boolean isCancel) {
        // what 是区分请求的标志，相对于handler中msg.what
        request.setCancelSign(activity.getLocalClassName());
        LogUtils.i("网络请求标记" + activity.getLocalClassName());
        // 由请求队列添加请求，并接收服务器返回的值
        mRequestQueue.add(what, request, new NoHttpResponseListener<T>(activity, request, httpListener, true, false));
    }

    /**
     * Downloads get no cancel sign and no response wrapper; the listener is handed straight to the
     * download queue.
     */
    public void download(int what, final DownloadRequest request, DownloadListener downloadListener) {
        mDownloadQueue.add(what, request, downloadListener);
    }

    /**
     * 按照服务器的要求设置请求头
     */
    public <T> void requestWithHeader(Activity activity, int what, Request<String> request, NoHttpListener httpListener) {
        // The token is read from the room info cached in SPCache; unlike requestWithHeaderArray,
        // no app_version header is sent.
        request.addHeader("Authorization", SPCache.getInstance().getRoomInfo().getToken());
        request.setCancelSign(activity.getLocalClassName());
        LogUtils.i("网络请求标记" + activity.getLocalClassName());
        mRequestQueue.add(what, request, new NoHttpResponseListener<>(activity, request, httpListener, true, false));
    }

    /**
     * 按照服务器的要求设置请求头
     */
    public <T> void requestWithHeaderArray(Activity activity, int what, Request<String> request, NoHttpListener httpListener) {
        request.addHeader("app_version", "" + UIUtils.getAppVersionCode(activity));
        request.addHeader("Authorization", SPCache.getInstance().getRoomInfo().getToken());
        request.setCancelSign(activity.getLocalClassName());
        LogUtils.i("网络请求标记" + activity.getLocalClassName());
        mRequestQueue.add(what, request, new NoHttpResponseListener<>(activity, request, httpListener, true, false));
    }

    /**
     * 只设置版本号请求头，不带授权信息
     */
    public <T> void requestNoHeader(Activity activity, int what, Request<String> request, NoHttpListener httpListener) {
        request.addHeader("app_version", "" + UIUtils.getAppVersionCode(activity));
        request.setCancelSign(activity.getLocalClassName());
        LogUtils.i("网络请求标记" + activity.getLocalClassName());
        mRequestQueue.add(what, request, new NoHttpResponseListener<>(activity, request, httpListener, true, false));
    }

    /**
     * 根据sign取消一个请求
     *
     * @param sign 请求的标记
     */
    public <T> void cancleRequestQueue(String sign) {
        // An empty sign returns early, so a blank tag never reaches cancelBySign.
        if (StringUtil.isEmpty(sign))
            return;
        if (mRequestQueue != null) {
            mRequestQueue.cancelBySign(sign);
        }
    }
}
