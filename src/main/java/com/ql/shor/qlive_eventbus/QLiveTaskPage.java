package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Asks the home screen to show its task tab.
 */
public class QLiveTaskPage implements Serializable {
    private final int type;

    public QLiveTaskPage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
