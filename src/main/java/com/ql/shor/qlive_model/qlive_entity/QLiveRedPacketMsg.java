/*
 * One red packet message made of order, live and anchoid strings, two only_ strings, a creation
 * stamp and a duration as longs, and the sending QLiveUser.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRedPacketMsg implements Serializable {
    private String orderid;
    private String liveid;
    private String anchoid;
    /**
     * only_room and only_attent are Strings, not booleans, so any check on them compares text.
     */
    private String only_room;
    private String only_attent;
    /**
     * Adding the two gives an end time only if the stamp is also in seconds: a stamp of 1000 plus
     * 60 seconds gives 1060. With a millisecond stamp, the seconds must first be multiplied by
     * 1000.
     */
    private long create_time_stamp;
    private long duration_seconds;
    private QLiveUser sender;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getAnchoid() {
        return anchoid;
    }

    public void setAnchoid(String anchoid) {
        this.anchoid = anchoid;
    }

    public String getOnly_room() {
        return only_room;
    }

    public void setOnly_room(String only_room) {
        this.only_room = only_room;
    }

    public String getOnly_attent() {
        return only_attent;
    }

    public void setOnly_attent(String only_attent) {
        this.only_attent = only_attent;
    }

    public long getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(long create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public long getDuration_seconds() {
        return duration_seconds;
    }

    public void setDuration_seconds(long duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public QLiveUser getSender() {
        return sender;
    }

    public void setSender(QLiveUser sender) {
        this.sender = sender;
    }
}
