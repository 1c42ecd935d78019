// Stand-in for the whiteboard SDK's view mode.
package com.herewhite.sdk.domain;

public enum ViewMode { Freedom, Follower, Broadcaster }
