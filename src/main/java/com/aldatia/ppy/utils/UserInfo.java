/*
 * Each getter and setter maps to one key in the "userinfo" preferences. Setters use apply, so
 * later reads see the value at once while the disk write happens in the background. Missing values
 * read as "" for strings and 0 for ints.
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldatia.ppy.App;

/**
 * The signed-in user's session, kept in SharedPreferences so it survives a restart.
 */
public class UserInfo {
    private static UserInfo instance;
    private final SharedPreferences sp;

    private UserInfo() {
        // Opened once and kept for the singleton's lifetime.
        sp = App.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getAccessToken() {
        return sp.getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        sp.edit().putString("accessToken", accessToken).apply();
    }

    public String getUserCode() {
        return sp.getString("userCode", "");
    }

    public void setUserCode(String userCode) {
        sp.edit().putString("userCode", userCode).apply();
    }

    public int getRegionCode() {
        return sp.getInt("regionCode", 0);
    }

    public void setRegionCode(int regionCode) {
        sp.edit().putInt("regionCode", regionCode).apply();
    }

    public String getCity() {
        return sp.getString("city", "");
    }

    public void setCity(String city) {
        sp.edit().putString("city", city).apply();
    }

    public String getUserAvatar() {
        return sp.getString("userAvatar", "");
    }

    public void setUserAvatar(String userAvatar) {
        sp.edit().putString("userAvatar", userAvatar).apply();
    }

    public String getUserName() {
        return sp.getString("userName", "");
    }

    public void setUserName(String userName) {
        sp.edit().putString("userName", userName).apply();
    }

    public void setHasFace(int hasFace) {
        sp.edit().putInt("hasFace", hasFace).apply();
    }

    /**
     * 0 when never set.
     */
    public int getHasIdCard() {
        return sp.getInt("hasIdCard", 0);
    }

    public void setHasIdCard(int hasIdCard) {
        sp.edit().putInt("hasIdCard", hasIdCard).apply();
    }

    /**
     * Ends the session: the stored user and the saved chat id and token are removed.
     */
    public void logout() {
        // clear removes every key here, region code and city included, not only the login fields.
        sp.edit().clear().apply();
        // Only these two keys leave "config"; its other keys stay.
        App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("id").remove("token").apply();
    }
}
