/*
 * Holds the data for one live room as plain fields with getters and setters: broadcaster profile
 * text, stream addresses, chat room and match ids, popularity values, display switches, and nested
 * match, anchor, race and multi-address stream objects. No method computes or checks anything.
 * Each accessor reads or writes exactly its own field, so values stay as whatever a caller or
 * parser stored. The `live` field holds another instance of this same class, so one room object
 * can carry a second, nested room.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveHotLive implements Serializable {

    /**
     * Nested object of another entity type. It is null until setRorace is called or a parser fills
     * it.
     */
    private QLiveRorace rorace;
    /**
     * Profile values such as age, height, level, price and gold are all kept as strings. Any
     * arithmetic or comparison needs parsing by the caller, which can fail on null, empty or
     * non-numeric text.
     */
    private String account;
    private String nick_name;
    private String gender;
    private String age;
    private String signature;
    private String height;
    private String user_level;
    private String status;
    private String password;
    private String price;
    private String id;
    private String liveid;
    private String anchorid;
    /**
     * Separate from the flat `matchid` field below. Nothing here keeps the two match references
     * consistent, so each must be set on its own.
     */
    private QLiveMatchInfo matchInfo;
    private String avatar;
    private String thumb;
    private String agentid;
    private String chatroomid;
    private String room_type;
    private String pull_url;
    private String anchor_level;
    private String start_stamp;
    private String matchid;
    private String gold;
    private QLiveAnchor anchor;
    private String orientation;
    /**
     * A primitive int, so it reads as 0 when never set, with no separate "absent" state.
     * `badge_text` is a separate field, and nothing ties it to this number.
     */
    private int hot;
    private String title;
    private String badge_text;//人气值，以文字形式显示用
    private int badgeid;
    private String myTitle;//我的
    private int sportid;
    private String token;

    /**
     * Starts at 2 for every instance built through the constructor, and keeps that value until
     * setType replaces it. So an object whose type is never set reports 2 rather than 0.
     */
    private int type = 2;//类型

    /**
     * May be null when unset. The getter returns this same list object rather than a copy, so a
     * caller that adds or removes ids changes this instance's list.
     */
    private ArrayList<Long> black_list;//用户黑名单

    /**
     * Returns the nested room held in `live`, which is declared further down. Field order in a
     * Java class does not affect access, so declaring it after this accessor is harmless.
     */
    public QLiveHotLive getLive() {
        return live;
    }

    public void setLive(QLiveHotLive live) {
        this.live = live;
    }

    /**
     * Refers to the same class. A room can therefore wrap another room, and that one can wrap
     * another, with no depth limit enforced here. Code walking the chain should stop at null.
     */
    private QLiveHotLive live;

    /**
     * A primitive int with a default of 0, so "never set" and an explicit 0 look the same.
     */
    private int livestream_source;
    /**
     * These three switches are strings, not booleans. A check has to compare text, and null or any
     * value other than the one the field comments name falls outside that case.
     */
    private String scroll_left_pic_enable;//左边举报信息轮播显示开关;1表示可以显示
    private String scroll_right_pic_enable;//"举报点击按钮"显示开关;1表示可以显示
    private String scroll_text_enable;//滚动文字显示开关;1表示可以显示

    /**
     * Kept alongside the single `pull_url` string. The two are set independently, and neither is
     * derived from the other.
     */
    private QLivePullUrlMultiple pull_url_multiple;

    public QLivePullUrlMultiple getPull_url_multiple() {
        return pull_url_multiple;
    }

    public void setPull_url_multiple(QLivePullUrlMultiple pull_url_multiple) {
        this.pull_url_multiple = pull_url_multiple;
    }

    public ArrayList<Long> getBlack_list() {
        return black_list;
    }

    public void setBlack_list(ArrayList<Long> black_list) {
        this.black_list = black_list;
    }

    public String getScroll_left_pic_enable() {
        return scroll_left_pic_enable;
    }

    public void setScroll_left_pic_enable(String scroll_left_pic_enable) {
        this.scroll_left_pic_enable = scroll_left_pic_enable;
    }

    public String getScroll_right_pic_enable() {
        return scroll_right_pic_enable;
    }

    public void setScroll_right_pic_enable(String scroll_right_pic_enable) {
        this.scroll_right_pic_enable = scroll_right_pic_enable;
    }

    public String getScroll_text_enable() {
        return scroll_text_enable;
    }

    public void setScroll_text_enable(String scroll_text_enable) {
        this.scroll_text_enable = scroll_text_enable;
    }

    public QLiveMatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(QLiveMatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * An int here, while QLiveLiveInfo stores its sport id as a String. Moving a value between the
     * two needs a conversion.
     */
    public int getSportid() {
        return sportid;
    }

    public void setSportid(int sportid) {
        this.sportid = sportid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /*
     * 获取背景图
     * */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public QLiveRorace getRorace() {
        return rorace;
    }

    public void setRorace(QLiveRorace rorace) {
        this.rorace = rorace;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getPull_url() {
        return pull_url;
    }

    public void setPull_url(String pull_url) {
        this.pull_url = pull_url;
    }

    /**
     * The start moment is kept as text, so ordering rooms by it requires parsing first. Comparing
     * the strings directly is not numeric order when lengths differ.
     */
    public String getStart_stamp() {
        return start_stamp;
    }

    public void setStart_stamp(String start_stamp) {
        this.start_stamp = start_stamp;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(String anchor_level) {
        this.anchor_level = anchor_level;
    }

    public QLiveAnchor getAnchor() {
        return anchor;
    }

    public void setAnchor(QLiveAnchor anchor) {
        this.anchor = anchor;
    }

    public String getOrientation() {
        return orientation;
    }


    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getBadge_text() {
        return badge_text;
    }

    public void setBadge_text(String badge_text) {
        this.badge_text = badge_text;
    }

    public int getBadgeid() {
        return badgeid;
    }

    public void setBadgeid(int badgeid) {
        this.badgeid = badgeid;
    }

    /**
     * Gives 2 unless setType has changed it, because of the field's initializer.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getLivestream_source() {
        return livestream_source;
    }

    public void setLivestream_source(int livestream_source) {
        this.livestream_source = livestream_source;
    }
}
