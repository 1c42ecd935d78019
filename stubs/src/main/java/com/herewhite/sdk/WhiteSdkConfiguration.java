// Stand-in for the whiteboard SDK's configuration: the stand-in draws nothing, so the values are ignored.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.DeviceType;

import java.util.Map;

public class WhiteSdkConfiguration {
    public WhiteSdkConfiguration(String appIdentifier, boolean log) {
    }

    public WhiteSdkConfiguration(DeviceType deviceType, double zoomMaxScale, double zoomMinScale) {
    }

    public WhiteSdkConfiguration(DeviceType deviceType, double zoomMaxScale, double zoomMinScale, boolean debug) {
    }

    public void setUserCursor(boolean userCursor) {
    }

    public void setFonts(Map<String, String> fonts) {
    }
}
