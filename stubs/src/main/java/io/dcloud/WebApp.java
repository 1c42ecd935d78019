// Stand-in for the DCloud runtime (not served): the running web app and its web view; the bridge to the plug-ins.
package io.dcloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the web app by creating each registered feature through reflection and calling its
 * actions directly from exec; the WebView is created but loads no page, and JavaScript callbacks
 * are stored as strings by deliverCallback instead of being run.
 */
public class WebApp implements IApp, IWebview, IWebAppRootView {
    private final Activity activity;
    private final Map<String, String> featureClasses;
    private final Map<String, StandardFeature> features = new LinkedHashMap<String, StandardFeature>();
    private final List<String> callbacks = new ArrayList<String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebView webView;
    private IAppStatusListener statusListener;

    public WebApp(Activity activity, Map<String, String> featureClasses) {
        this.activity = activity;
        this.featureClasses = featureClasses;
    }

    /** Creates the features, shows the splash, creates the web view, then posts -1, 0, 3, 1 and the splash close. */
    public void start(final IWebviewStateListener listener, final IOnCreateSplashView splash) {
        for (Map.Entry<String, String> f : featureClasses.entrySet()) {
            try {
                StandardFeature feature = (StandardFeature) Class.forName(f.getValue()).getDeclaredConstructor().newInstance();
                feature.onStart(activity, null, null);
                features.put(f.getKey(), feature);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create feature " + f.getKey(), e);
            }
        }
        splash.onCreateSplash(activity);
        webView = new WebView(activity);
        state(listener, -1, this);
        state(listener, 0, null);
        state(listener, 3, 50);
        state(listener, 1, null);
        main.post(new Runnable() {
            @Override
            public void run() {
                splash.onCloseSplash();
            }
        });
    }

    private void state(final IWebviewStateListener listener, final int type, final Object args) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCallBack(type, args);
            }
        });
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public IWebAppRootView obtainWebAppRootView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return webView;
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        statusListener = listener;
    }

    /** Stops the web app: posts the status listener's onStop. */
    public void stop() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStop();
                }
            }
        });
    }

    /** The web app's JavaScript calling feature.action(args): returns the sync result, or null. */
    public String exec(String feature, String action, JSONArray args) {
        StandardFeature target = features.get(feature);
        if (target == null) {
            throw new IllegalArgumentException("no feature " + feature);
        }
        try {
            Method m = target.getClass().getMethod(action, IWebview.class, JSONArray.class);
            Object result = m.invoke(target, this, args);
            return result instanceof String ? (String) result : null;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (Exception e) {
            throw new IllegalArgumentException("no action " + feature + "." + action, e);
        }
    }

    /** Called by JSUtil.execCallback: records "callbackId -> message / status". */
    public void deliverCallback(String callbackId, String message, int status) {
        callbacks.add(callbackId + " -> " + message + " / " + status);
    }

    /** Callbacks the web view received, in order, as "callbackId -> message / status". */
    public List<String> getCallbacks() {
        return callbacks;
    }
}
