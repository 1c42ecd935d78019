// Stand-in for the whiteboard SDK's room state notification (the stand-in sends none).
package com.herewhite.sdk.domain;

public class RoomState {
}
