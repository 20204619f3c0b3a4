package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveLiveBadge implements Serializable {
    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int id;
    private String icon;
    /**
     * Kept as a String, and nothing here parses the colour.
     */
    private String bgcolor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }
}
