// Stand-in for the whiteboard SDK's connection phase.
package com.herewhite.sdk.domain;

public enum RoomPhase { connecting, connected, reconnecting, disconnecting, disconnected }
