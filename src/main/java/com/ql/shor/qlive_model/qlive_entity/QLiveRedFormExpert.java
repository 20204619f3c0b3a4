/*
 * Describes an expert with uid, avatar, nickname, title and is_attent as strings, a double win
 * rate, an int run count and a list of recent QLiveRedFormPlan entries.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveRedFormExpert implements Serializable {
    private String uid;
    private String avatar;
    private String nick_name;
    private String title;
    /**
     * is_attent is a String, not a boolean, so any check on it compares text.
     */
    private String is_attent;
    /**
     * A double with no scale fixed here, so 0.65 and 65.0 would both be stored as given, and
     * display code must know which form it receives.
     */
    private double win_rate;
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int continue_red;
    /**
     * The elements are QLiveRedFormPlan, which adds nothing to QLiveGetExpertPlan, so each element
     * has exactly that shape.
     */
    private List<QLiveRedFormPlan> recent_plans;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_attent() {
        return is_attent;
    }

    public void setIs_attent(String is_attent) {
        this.is_attent = is_attent;
    }

    public double getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }

    public int getContinue_red() {
        return continue_red;
    }

    public void setContinue_red(int continue_red) {
        this.continue_red = continue_red;
    }

    public List<QLiveRedFormPlan> getRecent_plans() {
        return recent_plans;
    }

    public void setRecent_plans(List<QLiveRedFormPlan> recent_plans) {
        this.recent_plans = recent_plans;
    }
}
