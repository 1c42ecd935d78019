/*
 * Maps a host command: a numeric code and a nested MsgBean carrying the target uids and the audio,
 * video, screen, focus and screen-share values the command sets.
 */
package com.evvovik.environment.bean;

import java.util.List;

/**
 * A host command sent on the channel: {"code":..,"msg":{"to":[..],"isaudio":..,...}}.
 */
public class MessageBean {
    private int code;
    private MsgBean msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public MsgBean getMsg() { return msg; }
    public void setMsg(MsgBean msg) { this.msg = msg; }

    public static class MsgBean {
        /**
         * Boxed Integers, so compare a uid with equals or after unboxing, not with ==; null when
         * the key is absent.
         */
        private List<Integer> to;
        private boolean isaudio;
        private boolean isvideo;
        private boolean isscreen;
        /**
         * Int fields stay 0 when the key is missing, so a 0 here cannot be told apart from an
         * absent value.
         */
        private int focus;
        private int screenuid;

        public List<Integer> getTo() { return to; }
        public void setTo(List<Integer> to) { this.to = to; }
        public boolean isIsaudio() { return isaudio; }
        public void setIsaudio(boolean isaudio) { this.isaudio = isaudio; }
        public boolean isIsvideo() { return isvideo; }
        public void setIsvideo(boolean isvideo) { this.isvideo = isvideo; }
        public boolean isIsscreen() { return isscreen; }
        public void setIsscreen(boolean isscreen) { this.isscreen = isscreen; }
        public int getFocus() { return focus; }
        public void setFocus(int focus) { this.focus = focus; }
        public int getScreenuid() { return screenuid; }
        public void setScreenuid(int screenuid) { this.screenuid = screenuid; }
    }
}
