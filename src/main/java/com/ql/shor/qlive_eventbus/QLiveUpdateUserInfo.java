package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

/**
 * Posted when the user's info (such as the coin balance) changed on the server and should be
 * fetched again.
 */
public class QLiveUpdateUserInfo implements Serializable {

    public QLiveUpdateUserInfo() {
    }
}
