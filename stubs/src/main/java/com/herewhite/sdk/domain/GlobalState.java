// Stand-in for the whiteboard SDK's base class of custom global state.
package com.herewhite.sdk.domain;

public class GlobalState {
}
