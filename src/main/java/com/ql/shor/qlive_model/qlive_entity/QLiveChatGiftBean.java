package com.ql.shor.qlive_model.qlive_entity;

import com.example.sharelib.GiftData;

/**
 * A gift of the gift list (or of the user's bag, bag "1"), with the pager page it is shown on.
 */
public class QLiveChatGiftBean extends GiftData {
    private int page;
    private String bag;
    private int localGiftType;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getBag() {
        return bag;
    }

    public void setBag(String bag) {
        this.bag = bag;
    }

    public int getLocalGiftType() {
        return localGiftType;
    }

    public void setLocalGiftType(int localGiftType) {
        this.localGiftType = localGiftType;
    }
}
