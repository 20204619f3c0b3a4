/*
 * One notification with an integer category, a creation time string and the QLiveUser it relates
 * to.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveNotifyMsg implements Serializable {
    /**
     * Primitive int, so an unset category reads as 0, and what each value means is not set here.
     */
    private int category;
    private String create_time;
    private QLiveUser user;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public QLiveUser getUser() {
        return user;
    }

    public void setUser(QLiveUser user) {
        this.user = user;
    }
}
