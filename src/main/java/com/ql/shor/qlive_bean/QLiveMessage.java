/*
 * Serializable holder pairing an Action string with a QLiveMessageData payload; both start null
 * and change only through the setters.
 */
package com.ql.shor.qlive_bean;

import java.io.Serializable;

public class QLiveMessage implements Serializable {

    private String Action;
    private QLiveMessageData Data;

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public QLiveMessageData getData() {
        return Data;
    }

    public void setData(QLiveMessageData Data) {
        this.Data = Data;
    }

}
