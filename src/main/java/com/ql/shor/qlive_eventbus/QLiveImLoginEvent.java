/*
 * Empty serializable marker event with no fields, so only its type carries meaning.
 */
package com.ql.shor.qlive_eventbus;

import java.io.Serializable;

public class QLiveImLoginEvent implements Serializable {

    public QLiveImLoginEvent() {
    }
}
