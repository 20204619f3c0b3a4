/*
 * Serializable chat data holding anchor id, live id, message text and a sender, each as a plain
 * getter and setter pair with no checks. Every field starts null until set.
 */
package com.ql.shor.qlive_bean;

import java.io.Serializable;

public class QLiveMsgData implements Serializable {

    private String anchorid;
    private String liveid;
    private String msg;
    /**
     * Reuses the Sender type nested in QLiveMessageData.MessageChat, so both message forms
     * describe a sender the same way.
     */
    private QLiveMessageData.MessageChat.Sender sender;


    public String getAnchorid() {
        return anchorid;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getMsg() {
        return msg;
    }

    public QLiveMessageData.MessageChat.Sender getSender() {
        return sender;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSender(QLiveMessageData.MessageChat.Sender sender) {
        this.sender = sender;
    }

}
