package com.evvovik.environment.bean;

/**
 * A chat line (channel message code 101, or one's own); also the peer messages of the classroom.
 */
public class GetMsgBean {
    private int code;
    private String msg;
    private String name;
    private String avatar;
    /**
     * isBeSelf keeps the bean property name beSelf, which is the JSON key.
     */
    private boolean beSelf;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public boolean isBeSelf() { return beSelf; }
    public void setBeSelf(boolean beSelf) { this.beSelf = beSelf; }
}
