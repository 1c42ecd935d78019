package com.evvovik.environment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evvovik.environment.AgoraApplication;
import com.evvovik.environment.bean.RoomBean;

/**
 * Key/value cache in the SharedPreferences file "sp_cache" of the application context.
 * The preferences are looked up on every call, so a new application instance is always used.
 */
public class SPCache {
    private static final String KEY_ROOM_INFO = "roomInfo";
    /**
     * Eager and stateless. The preferences are fetched per call.
     */
    private static final SPCache INSTANCE = new SPCache();

    private SPCache() {
    }

    public static SPCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AgoraApplication.getAppContext().getSharedPreferences("sp_cache", Context.MODE_PRIVATE);
    }

    /** Stores the room info JSON as handed over by the web app. */
    public void setRoomInfo(String json) {
        // Stored unchecked; bad JSON only shows up as null in getRoomInfo.
        saveString(KEY_ROOM_INFO, json);
    }

    /** The stored room info, or null when none is stored or it is not valid JSON. */
    public RoomBean getRoomInfo() {
        String json = getString(KEY_ROOM_INFO);
        // A missing key reads as "" (the getString default) and means no room.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, RoomBean.class);
        } catch (RuntimeException e) {
            LogUtils.i("SPCache: bad room info " + e);
            return null;
        }
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key and a stored false read the same.
        return sp().getBoolean(key, false);
    }

    public void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        // A missing key and a stored 0 read the same.
        return sp().getInt(key, 0);
    }

    public void removePre(String key) {
        sp().edit().remove(key).apply();
    }
}
