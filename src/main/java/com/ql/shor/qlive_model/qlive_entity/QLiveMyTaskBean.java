/*
 * Records one task entry for a date as four integer counters, for sending comments, sharing a
 * live, reading info and watching a live, next to a string id and date.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveMyTaskBean implements Serializable {
    private String id;
    /**
     * The date is a String, and nothing here checks its format.
     */
    private String date;
    /**
     * Primitive ints, so an unset counter reads as 0, and this class sets no count at which a task
     * is done.
     */
    private int sendcomment;
    private int sharelive;
    private int readinfo;
    private int watchlive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSendcomment() {
        return sendcomment;
    }

    public void setSendcomment(int sendcomment) {
        this.sendcomment = sendcomment;
    }

    public int getSharelive() {
        return sharelive;
    }

    public void setSharelive(int sharelive) {
        this.sharelive = sharelive;
    }

    public int getReadinfo() {
        return readinfo;
    }

    public void setReadinfo(int readinfo) {
        this.readinfo = readinfo;
    }

    public int getWatchlive() {
        return watchlive;
    }

    public void setWatchlive(int watchlive) {
        this.watchlive = watchlive;
    }
}
