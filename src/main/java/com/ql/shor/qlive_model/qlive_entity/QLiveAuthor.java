/*
 * Holds an author's id, nick_name and avatar as Strings. Only id has a setter, so code here can
 * change the id but not the other two fields.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveAuthor implements Serializable {
    private String id;
    private String nick_name;
    private String avatar;

    public String getNick_name() { return nick_name; }
    public String getAvatar() { return avatar; }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
