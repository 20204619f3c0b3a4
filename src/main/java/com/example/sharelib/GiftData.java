/*
 * Serializable holder for one gift's fields, read and written only through its getters and
 * setters.
 */
package com.example.sharelib;

import java.io.Serializable;

/**
 * A gift of the gift list. TAG 1 marks a highlighted gift.
 */
public class GiftData implements Serializable {
    private String id;
    private String title;
    private String icon;
    /**
     * Price is kept as text, so no arithmetic or number formatting happens here.
     */
    private String price;
    /**
     * Defaults to 0 when never set, which is not the highlighted value.
     */
    private int TAG;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTAG() {
        return TAG;
    }

    public void setTAG(int TAG) {
        this.TAG = TAG;
    }
}
