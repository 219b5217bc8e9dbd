/*
 * Holds who is signed in on this device with their token and profile fields, and is saved to
 * preferences as JSON by MyApplication through its getters and setters. The signed-in state is
 * derived only from user_id, so setting a token or username alone does not make isLogin true.
 */
package com.velbetix.ycq.app;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The signed-in user of this device and its token, kept across starts by MyApplication.
 */
public class UserModel implements Serializable {
    private String user_id;
    private String username;
    private String token;
    private String email;
    /**
     * A primitive, so it reads 0 when never set or absent from the stored JSON.
     */
    private int gender;
    private String profilePicture;
    private String backgroundPicture;
    private String one_word;

    /**
     * A null or empty user_id gives false, whatever token is set.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(user_id);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public String getOne_word() {
        return one_word;
    }

    public void setOne_word(String one_word) {
        this.one_word = one_word;
    }
}
