/*
 * Collects a user's profile page data: counts of moments, fans and followed users, follow and lock
 * status, and basic profile fields. It also nests a QLiveProfile and the user's current live room
 * as a QLiveHotLive. Every value is stored and returned unchanged by plain accessors, and counts
 * are strings.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLivePersonalAnchorInfo implements Serializable {

    /**
     * isattent : 1
     * moment_count : 美女们们们
     * live : {}
     * profile : {}
     */

    private String moment_count;//个人信息动态数格式：12
    private String fans_count;//粉丝数     数字格式：12
    private String attent_count;// 关注数      数字格式：12
    private String anchor_level;//主播等级，主播才有
    /**
     * The nested room has its own avatar, nick name, gender, age and level fields. These are not
     * copied from or synced with the same-named fields on this object, so the two sets can differ.
     */
    private QLiveHotLive live;
    private QLiveProfile profile;
    private String status;// ‘：1是锁号’
    private String isattent;// ‘关注状态：1 关注，0 取消关注’
    private String avatar;    //头像

    /**
     * These profile fields repeat what the nested room object can also hold. Setting one set does
     * not update the other.
     */
    private String account;
    private String user_level;
    private String id;
    private String gender;
    private String age;
    private String signature;
    /**
     * Kept as a string like the other amounts, so any balance arithmetic requires parsing, which
     * can fail on empty text.
     */
    private String gold;
    private String nick_name;
    private String height;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(String anchor_level) {
        this.anchor_level = anchor_level;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public QLiveHotLive getLive() {
        return live;
    }

    public void setLive(QLiveHotLive live) {
        this.live = live;
    }

    public QLiveProfile getProfile() {
        return profile;
    }

    public void setProfile(QLiveProfile profile) {
        this.profile = profile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw text the field comment describes, with no conversion to boolean. A null
     * result means the value was never set.
     */
    public String getIsattent() {
        return isattent;
    }

    public void setIsattent(String isattent) {
        this.isattent = isattent;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoment_count() {
        return moment_count;
    }

    public void setMoment_count(String moment_count) {
        this.moment_count = moment_count;
    }

    public String getAttent_count() {
        return attent_count;
    }

    public void setAttent_count(String attent_count) {
        this.attent_count = attent_count;
    }
}
