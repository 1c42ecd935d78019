// Stand-in for the DCloud runtime (not served): the running web app as the host hands it to the app.
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        void onStart();

        boolean onStop();

        String onStoped(boolean isRestart, String appId);

        void onPause(IApp from, IApp to);
    }
}
