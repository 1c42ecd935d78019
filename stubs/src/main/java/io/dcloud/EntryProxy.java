// Stand-in for the DCloud runtime (not served): the host's entry; brings the core up and keeps the running web app.
package io.dcloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import io.dcloud.common.DHInterface.ICore;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntryProxy implements ICore {
    private static EntryProxy instance;
    private final Activity activity;
    private final Map<String, String> featureClasses = new LinkedHashMap<String, String>();
    private WebApp webApp;

    private EntryProxy(Activity activity) {
        this.activity = activity;
    }

    /** Launcher entry: posts onCoreReady(core) and then onCoreInitEnd(core) to the main looper. */
    public static EntryProxy init(Activity activity, final ICore.ICoreStatusListener listener) {
        final EntryProxy core = new EntryProxy(activity);
        instance = core;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCoreReady(core);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCoreInitEnd(core);
            }
        });
        return core;
    }

    public static EntryProxy getInstance() {
        return instance;
    }

    public WebApp getWebApp() {
        return webApp;
    }

    /** Stops the running web app: its status listener's onStop is posted to the main looper. */
    public void stopWebApp() {
        webApp.stop();
    }

    /** Reads the feature registry (name -> class) from assets/data/dcloud_properties.xml. */
    public void loadFeatures() {
        try {
            InputStream in = activity.getAssets().open("data/dcloud_properties.xml");
            try {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "feature".equals(p.getName())) {
                        featureClasses.put(p.getAttributeValue(null, "name"), p.getAttributeValue(null, "value"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data/dcloud_properties.xml", e);
        }
    }

    public Map<String, String> getFeatureClasses() {
        return featureClasses;
    }

    public void setWebApp(WebApp app) {
        webApp = app;
    }
}
