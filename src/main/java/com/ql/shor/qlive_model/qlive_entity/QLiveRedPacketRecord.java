/*
 * A red packet record made of nick_name, category, icon and gold_amount, all held as strings.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRedPacketRecord implements Serializable {
    private String nick_name;
    private String category;
    private String icon;
    /**
     * gold_amount is a String here, while QLiveReturnHistory keeps goldAmount as an int, so code
     * moving values between the two must convert them.
     */
    private String gold_amount;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGold_amount() {
        return gold_amount;
    }

    public void setGold_amount(String gold_amount) {
        this.gold_amount = gold_amount;
    }
}
