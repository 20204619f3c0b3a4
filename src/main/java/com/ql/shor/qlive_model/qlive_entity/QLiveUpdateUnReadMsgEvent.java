package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * Posted with the unread counts of the private chats and of the system conversations.
 */
public class QLiveUpdateUnReadMsgEvent implements Serializable {
    private long unReadCount;
    private int sysunReadCount;

    public long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setSysunReadCount(int sysunReadCount) {
        this.sysunReadCount = sysunReadCount;
    }
}
