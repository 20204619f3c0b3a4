/*
 * Holds an operations announcement together with a status, a user id and a nested user. All values
 * are kept as received: the announcement and ids as strings, and the user as a QLiveUser object.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveOper implements Serializable {
     /**
     * operate_announcement : 这里是运营公告！这里是运营公告！这里是运营公告！这里是运营公告
     * status : 0
     * uid : 1
     * user : {"user_level":"4","tags":["标签1","剑来没有"]}
     */

    private String operate_announcement;
    /**
     * Status and uid are strings even when their values are digits. Comparisons must be textual or
     * parsed first.
     */
    private String status;
    private String uid;
    /**
     * May be null. Its `uid` is not checked against the separate `uid` field, so the two can
     * disagree.
     */
    private QLiveUser user;

    public String getOperate_announcement() {
        return operate_announcement;
    }

    public void setOperate_announcement(String operate_announcement) {
        this.operate_announcement = operate_announcement;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public QLiveUser getUser() {
        return user;
    }

    public void setUser(QLiveUser user) {
        this.user = user;
    }
}
