// Stand-in for the whiteboard SDK's custom (magix) event listener.
package com.herewhite.sdk.domain;

public interface EventListener {
    void onEvent(EventEntry eventEntry);
}
