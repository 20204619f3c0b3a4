package com.ql.shor.qlive_interfaces;

public interface QLiveOnCountDownTimerListener {

    /**
     * Called when the countdown reaches zero.
     */
    void onFinish();
}
