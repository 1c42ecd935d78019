// Stand-in for the DCloud runtime (not served): receives the web view's loading states (-1, 0, 3, 1).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
