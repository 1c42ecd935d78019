/*
 * Callbacks a caller implements to receive results; what tells which queued request each call
 * concerns.
 */
package com.evvovik.environment.netUtil;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 功能：网络请求结果回调接口
 */
public interface NoHttpListener<T> {

    void onSucceed(int what, String result);

    void onFailed(int what, Response<T> response);

    void onOver(int what);
}
