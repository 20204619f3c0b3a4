package com.ql.shor.qlive_interfaces;

public interface QLiveHomeScoreFlexButtomCallback {

    /**
     * Shows (true) or hides (false) the floating button while the score list scrolls.
     */
    void setVisibility(boolean isShow);
}
