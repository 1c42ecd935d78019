/*
 * Holds the user's room session: their uuid, token, name and avatar, the appId used to create the
 * RTC engine and RTM client, and a nested RtcRoomBean describing the room. The same class serves
 * both the cached handoff and the displayInfo answer, so a field one source lacks stays null or 0.
 */
package com.evvovik.environment.bean;

/**
 * Room info handed over by the web app (cached as JSON by SPCache) and the lecture API's
 * displayInfo answer.
 */
public class RoomBean {
    /**
     * Numeric user id; 0 when never set.
     */
    private int uuid;
    private String token;
    private String name;
    private String avatar;
    /**
     * RtcBaseActivity and ChatManager read this through SPCache to create the RTC engine and RTM
     * client; a failure there is rethrown as a RuntimeException.
     */
    private String appId;
    private RtcRoomBean rtcRoom;

    public int getUuid() { return uuid; }
    public void setUuid(int uuid) { this.uuid = uuid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public RtcRoomBean getRtcRoom() { return rtcRoom; }
    public void setRtcRoom(RtcRoomBean rtcRoom) { this.rtcRoom = rtcRoom; }

    /**
     * The room itself: RTC channel id, name, mode, live state, teacher name, whiteboard uuid and
     * description, all kept as Strings.
     */
    public static class RtcRoomBean {
        private String rtcRoomId;
        private String name;
        private String mode;
        private String liveState;
        private String teacherName;
        /**
         * Whiteboard room uuid, the kind of value DemoAPI.getRoomToken takes to fetch a room
         * token.
         */
        private String whiteuuid;
        private String description;

        public String getRtcRoomId() { return rtcRoomId; }
        public void setRtcRoomId(String rtcRoomId) { this.rtcRoomId = rtcRoomId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getMode() { return mode; }
        public void setMode(String mode) { this.mode = mode; }
        public String getLiveState() { return liveState; }
        public void setLiveState(String liveState) { this.liveState = liveState; }
        public String getTeacherName() { return teacherName; }
        public void setTeacherName(String teacherName) { this.teacherName = teacherName; }
        public String getWhiteuuid() { return whiteuuid; }
        public void setWhiteuuid(String whiteuuid) { this.whiteuuid = whiteuuid; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }
}
