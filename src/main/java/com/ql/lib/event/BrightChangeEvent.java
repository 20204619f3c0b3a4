package com.ql.lib.event;

import java.io.Serializable;

/**
 * Posted when the player's brightness control moves, with the brightness in percent (0-100).
 */
public class BrightChangeEvent implements Serializable {
    private final int brightProgress;

    public BrightChangeEvent(int brightProgress) {
        this.brightProgress = brightProgress;
    }

    public int getBrightProgress() {
        return brightProgress;
    }
}
