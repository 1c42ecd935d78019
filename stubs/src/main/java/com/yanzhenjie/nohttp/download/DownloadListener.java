// Stand-in for NoHttp (not on Maven Central): download callbacks, delivered on the main looper.
package com.yanzhenjie.nohttp.download;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, long allCount);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
