/*
 * Wraps one QLiveChatGiftBean as a Serializable holder; gift stays null until it is set.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveUserBag implements Serializable {
    private QLiveChatGiftBean gift;

    public QLiveChatGiftBean getGift() {
        return gift;
    }

    public void setGift(QLiveChatGiftBean gift) {
        this.gift = gift;
    }
}
