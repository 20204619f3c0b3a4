package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when a quiz vote is accepted. type is the tag of the list the vote came from.
 */
public class QLiveQuizSubmitEvent implements Serializable {
    private final String type;

    public QLiveQuizSubmitEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
