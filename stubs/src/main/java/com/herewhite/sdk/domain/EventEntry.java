// Stand-in for the whiteboard SDK's custom (magix) event (the stand-in sends none).
package com.herewhite.sdk.domain;

public class EventEntry {
}
