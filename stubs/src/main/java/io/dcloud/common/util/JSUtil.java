// Stand-in for the DCloud runtime (not served): hands plug-in results back to the web view (recorded there).
package io.dcloud.common.util;

import io.dcloud.WebApp;
import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    public static void execCallback(IWebview webview, String callbackId, String message, int status,
                                    boolean keepCallback) {
        ((WebApp) webview).deliverCallback(callbackId, message, status);
    }

    public static String wrapJsVar(JSONObject obj) {
        return String.valueOf(obj);
    }

    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }
}
