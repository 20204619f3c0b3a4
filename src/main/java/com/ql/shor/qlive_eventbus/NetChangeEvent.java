package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when the network connection comes or goes.
 */
public class NetChangeEvent implements Serializable {
    private final boolean available;

    public NetChangeEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
