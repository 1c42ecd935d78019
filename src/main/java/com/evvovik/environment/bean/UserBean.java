/*
 * Serializable, so a row can travel in an Intent extra; it carries a uid, name, avatar and the
 * audio and video flags.
 */
package com.evvovik.environment.bean;

import java.io.Serializable;

/**
 * One row of the member list screen (passed in the "member" extra).
 */
public class UserBean implements Serializable {
    /**
     * Fixed so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private int uid;
    private String name;
    private String avatar;
    private boolean canaudio;
    private boolean canvideo;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public boolean isCanaudio() { return canaudio; }
    public void setCanaudio(boolean canaudio) { this.canaudio = canaudio; }
    public boolean isCanvideo() { return canvideo; }
    public void setCanvideo(boolean canvideo) { this.canvideo = canvideo; }
}
