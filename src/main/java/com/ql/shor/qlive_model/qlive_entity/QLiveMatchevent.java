/*
 * Carries an event's string id with its Chinese full and short names, stored and returned
 * unchanged.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveMatchevent implements Serializable {
    /**
     * A String id, whereas QLiveLeagueMatchBean.DataBean keeps eventId as an int, so matching the
     * two needs a conversion.
     */
    private String id;
    private String name_zh;
    private String short_name_zh;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public void setShort_name_zh(String short_name_zh) {
        this.short_name_zh = short_name_zh;
    }
}
