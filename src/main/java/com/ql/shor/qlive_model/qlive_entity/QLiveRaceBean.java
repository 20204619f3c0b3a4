/*
 * One race entry with a name, a sport and a target category and id, all strings with no checks.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRaceBean implements Serializable {
    private String name;
    private String sport;
    /**
     * target_category and target_id are meant to be read together, yet this class does not check
     * that both are set.
     */
    private String target_category;
    private String target_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getTarget_category() {
        return target_category;
    }

    public void setTarget_category(String target_category) {
        this.target_category = target_category;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
