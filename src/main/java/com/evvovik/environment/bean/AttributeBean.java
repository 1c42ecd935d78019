/*
 * Holds the flags and ids of the channel attribute, each with a plain getter and setter whose name
 * follows the lowercase key, such as isIsaudio for isaudio.
 */
package com.evvovik.environment.bean;

/**
 * The channel attribute the host's app sets (JSON): host uid, focus user, screen share, whiteboard.
 */
public class AttributeBean {
    private boolean isaudio;
    private boolean isvideo;
    private boolean isscreen;
    /**
     * An int, so it stays 0 when never set.
     */
    private int focus;
    private int uid;
    private int screenuid;
    private String whiteid;

    public boolean isIsaudio() { return isaudio; }
    public void setIsaudio(boolean isaudio) { this.isaudio = isaudio; }
    public boolean isIsvideo() { return isvideo; }
    public void setIsvideo(boolean isvideo) { this.isvideo = isvideo; }
    public boolean isIsscreen() { return isscreen; }
    public void setIsscreen(boolean isscreen) { this.isscreen = isscreen; }
    public int getFocus() { return focus; }
    public void setFocus(int focus) { this.focus = focus; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public int getScreenuid() { return screenuid; }
    public void setScreenuid(int screenuid) { this.screenuid = screenuid; }
    public String getWhiteid() { return whiteid; }
    public void setWhiteid(String whiteid) { this.whiteid = whiteid; }
}
