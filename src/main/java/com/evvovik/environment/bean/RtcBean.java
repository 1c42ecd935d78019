/*
 * Mutable model for one discussion-room participant: identity (uid, name, avatar), the SurfaceView
 * that renders their video, and flags for camera, mic, focus, speaking and whether this is the
 * local user. UserAdapter reads only the name and avatar.
 */
package com.evvovik.environment.bean;

import android.view.SurfaceView;

/**
 * One participant of the discussion room: tile, name and camera/mic state.
 */
public class RtcBean {
    private int uid;
    private String name;
    private String avatar;
    /**
     * Null until a view is made; a view can have only one parent, so it must leave the old one
     * before being added elsewhere.
     */
    private SurfaceView surfaceView;
    private boolean canvideo;
    private boolean canaudio;
    private boolean focus;
    private boolean speak;
    /**
     * True for the local user's own entry.
     */
    private boolean self;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public SurfaceView getSurfaceView() { return surfaceView; }
    public void setSurfaceView(SurfaceView surfaceView) { this.surfaceView = surfaceView; }
    public boolean isCanvideo() { return canvideo; }
    public void setCanvideo(boolean canvideo) { this.canvideo = canvideo; }
    public boolean isCanaudio() { return canaudio; }
    public void setCanaudio(boolean canaudio) { this.canaudio = canaudio; }
    public boolean isFocus() { return focus; }
    public void setFocus(boolean focus) { this.focus = focus; }
    public boolean isSpeak() { return speak; }
    public void setSpeak(boolean speak) { this.speak = speak; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
}
