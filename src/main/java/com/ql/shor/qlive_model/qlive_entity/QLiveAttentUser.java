/*
 * A Serializable bean for a followed user. It carries the id, nick_name, avatar and level, a fans
 * count, two follow flags, a nested QLiveProfile, the user's current QLiveHotLive and a list of
 * recent matches. It only stores values and does no work of its own.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveAttentUser implements Serializable {
    private String id;
    private String nick_name;
    private String avatar;
    /**
     * An int, so a value that is never set stays 0 rather than null.
     */
    private int fans_count;
    /**
     * The notify flag is an int while isattent below is a String, so a check on one can't be
     * copied to the other: one compares numbers, the other text.
     */
    private int isattentnotify;
    private String isattent;
    /**
     * The level is kept as text, so ordering users by it needs a conversion first.
     */
    private String user_level;
    private QLiveProfile profile;
    /**
     * May be null for a user with no live attached, so callers must check before reading it.
     */
    private QLiveHotLive live;
    /**
     * The stored list is returned by reference and may be null or empty.
     */
    private ArrayList<QLiveRecentMatch> recent_matchs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getIsattentnotify() {
        return isattentnotify;
    }

    public void setIsattentnotify(int isattentnotify) {
        this.isattentnotify = isattentnotify;
    }

    public String getIsattent() {
        return isattent;
    }

    public void setIsattent(String isattent) {
        this.isattent = isattent;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public QLiveProfile getProfile() {
        return profile;
    }

    public void setProfile(QLiveProfile profile) {
        this.profile = profile;
    }

    public QLiveHotLive getLive() {
        return live;
    }

    public void setLive(QLiveHotLive live) {
        this.live = live;
    }

    public ArrayList<QLiveRecentMatch> getRecent_matchs() {
        return recent_matchs;
    }

    public void setRecent_matchs(ArrayList<QLiveRecentMatch> recent_matchs) {
        this.recent_matchs = recent_matchs;
    }
}
