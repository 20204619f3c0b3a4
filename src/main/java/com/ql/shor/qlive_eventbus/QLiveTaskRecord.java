package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when a daily task advances: 1 a comment was sent, 2 a live was shared, 3 news was read,
 * 4 a live was watched for a while.
 */
public class QLiveTaskRecord implements Serializable {
    private final int type;

    public QLiveTaskRecord(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
