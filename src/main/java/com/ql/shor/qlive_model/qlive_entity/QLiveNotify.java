/*
 * Holds a notification's type text and the user it concerns. The fields have no access modifier,
 * so classes in the same package can read and write them directly without the accessors.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveNotify implements Serializable {
        String type;
    QLiveUser user;

    public String getType() {
        return type;
    }

    public QLiveUser getUser() {
        return user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(QLiveUser user) {
        this.user = user;
    }
}
