package com.ql.shor.qlive_interfaces;

public interface QLiveOnGetUnRead {

    /**
     * Called with the unread message count as shown, e.g. "3" or "99+".
     */
    void getUnReadCount(String count);
}
