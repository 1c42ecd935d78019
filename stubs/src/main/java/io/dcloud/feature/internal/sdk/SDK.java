// Stand-in for the DCloud runtime (not served): SDK calls the app makes; they act on the EntryProxy host.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;

import io.dcloud.EntryProxy;
import io.dcloud.WebApp;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    private static EntryProxy core;

    public static void initSDK(ICore c) {
        core = (EntryProxy) c;
    }

    public static void requestAllFeature() {
        core.loadFeatures();
    }

    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   IWebviewStateListener listener, IOnCreateSplashView splash) {
        WebApp app = new WebApp(activity, core.getFeatureClasses());
        core.setWebApp(app);
        app.start(listener, splash);
        return app;
    }
}
