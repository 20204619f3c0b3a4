package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when a check of the Tencent player licence ends, with its result.
 */
public class onTXLicenseChangeEvent implements Serializable {
    private final boolean success;

    public onTXLicenseChangeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
