package com.evvovik.environment.config;

/**
 * Every endpoint is built by appending a path to BASE, so changing BASE moves all of them
 * together. BASE is the system property "lecture.api.base" (runs and tests point it at the local
 * replacement server; it must be set before this class loads), else the given host.
 * FINDROOM and GETMEMBER end with a query key, so callers must append the value.
 */
public class NetURL {

    public static final String BASE = System.getProperty("lecture.api.base", "https://lecture-api.example");

    //获取用户信息
    public static String GETUSER = BASE + "/api/v1/identity/currentUser";

    //登录认证
    public static String LOGIN = BASE +  "/api/v1/identity/auth";

    //上传前验证
    public static String UPLOADAUTH = BASE + "/api/v1/resource/baseInfo/uploadAuth";

    //会议签到
    public static String SIGNIN = BASE + "/api/v1/lecture/RTCRoom/signIn";

    //根据房间ID查询课程信息
    public static String FINDROOM = BASE + "/api/v1/lecture/RTCRoom/findByRtcRoomId?rtcRoomId=";

    //批量获取用户信息
    public static String GETMEMBER = BASE + "/api/v1/identity/baseInfo/getUserInfo?ids=";

    //获取签到历史
    public static String GETSIGINLIST = BASE + "/api/v1/lecture/RTCRoom/";
}
