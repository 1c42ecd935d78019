// Stand-in for the whiteboard SDK's conversion status (the stand-in converts at once, so it carries nothing).
package com.herewhite.sdk.domain;

public class ConversionInfo {
}
