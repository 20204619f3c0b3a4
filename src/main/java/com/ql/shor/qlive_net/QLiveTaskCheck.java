package com.ql.shor.qlive_net;

import java.io.Serializable;

/**
 * The answer of a task claim or check-in: the coins awarded.
 */
public class QLiveTaskCheck implements Serializable {
    private int award;

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
