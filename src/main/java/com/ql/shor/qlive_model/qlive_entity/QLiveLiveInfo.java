/*
 * Carries the state of one live broadcast tied to a match. It holds the room itself as a nested
 * QLiveHotLive, the chat history, and several on/off flags and counts. All of these are stored as
 * strings and are only read or written through accessors.
 */
package com.ql.shor.qlive_model.qlive_entity;

import com.ql.shor.qlive_bean.QLiveMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveLiveInfo implements Serializable {

    /**
     * is_lineup : 0
     * is_odd : 0
     * live : {}
     * matchid : 18122402455400520531271788
     * sportid : 35
     */

    private String is_lineup;
    /**
     * These flags are text, not booleans or ints. Code acting on them has to compare strings, and
     * must handle null when the source omitted the key.
     */
    private String is_odd;
    private String matchid;
    private String sportid;
    /**
     * The nested room may be null. Its own `sportid` is an int, while this class's `sportid` is a
     * String, and nothing keeps the two equal.
     */
    private QLiveHotLive live;
    private String is_race_quiz; //大赛小黄条 1是开启，0是关闭
    private String redform_plan_count; //红投计划提醒数量
    private String is_redform; //计划红投   0是无权限，1有权限

    public QLiveHotLive getLive() {
        return live;
    }

    public void setLive(QLiveHotLive live) {
        this.live = live;
    }

    /**
     * The list of messages already sent in the room. It stays null when absent, and the getter
     * returns the stored list rather than a copy.
     */
    private ArrayList<QLiveMessage> history_message;

    public ArrayList<QLiveMessage> getHistory_message() {
        return history_message;
    }

    public void setHistory_message(ArrayList<QLiveMessage> history_message) {
        this.history_message = history_message;
    }

    public String getIs_lineup() {
        return is_lineup;
    }

    public void setIs_lineup(String is_lineup) {
        this.is_lineup = is_lineup;
    }

    public String getIs_odd() {
        return is_odd;
    }

    public void setIs_odd(String is_odd) {
        this.is_odd = is_odd;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getSportid() {
        return sportid;
    }

    public void setSportid(String sportid) {
        this.sportid = sportid;
    }

    public String getIs_race_quiz() {
        return is_race_quiz;
    }

    public void setIs_race_quiz(String is_race_quiz) {
        this.is_race_quiz = is_race_quiz;
    }

    public String getRedform_plan_count() {
        return redform_plan_count;
    }

    public void setRedform_plan_count(String redform_plan_count) {
        this.redform_plan_count = redform_plan_count;
    }

    public String getIs_redform() {
        return is_redform;
    }

    public void setIs_redform(String is_redform) {
        this.is_redform = is_redform;
    }
}
