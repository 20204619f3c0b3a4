package com.ql.lib.event;

import java.io.Serializable;

/**
 * Posted by the player with its event or error code (e.g. -5 licence check failed).
 */
public class PlayEvent implements Serializable {
    private final int code;

    public PlayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
