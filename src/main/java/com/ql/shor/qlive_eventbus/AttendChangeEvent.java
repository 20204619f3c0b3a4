package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when a match is followed or unfollowed, so the match lists reload.
 */
public class AttendChangeEvent implements Serializable {

    public AttendChangeEvent() {
    }
}
