package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when the logged-in user changes: type "0" once the new user is stored, "1" once that user
 * is logged in to IM.
 */
public class QLiveLoginChangeBus implements Serializable {
    private final String type;

    private QLiveLoginChangeBus(String type) {
        this.type = type;
    }

    public static QLiveLoginChangeBus getInstance(String type) {
        return new QLiveLoginChangeBus(type);
    }

    public String getType() {
        return type;
    }
}
