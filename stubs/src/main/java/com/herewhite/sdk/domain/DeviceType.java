// Stand-in for the whiteboard SDK's device type.
package com.herewhite.sdk.domain;

public enum DeviceType { desktop, touch }
