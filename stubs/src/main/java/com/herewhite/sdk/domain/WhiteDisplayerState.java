// Stand-in for the whiteboard SDK's displayer state: custom global state is not used by the stand-in.
package com.herewhite.sdk.domain;

public class WhiteDisplayerState {
    public static void setCustomGlobalStateClass(Class<? extends GlobalState> clazz) {
    }
}
