/*
 * Pairs a match id with a sport id, both kept as strings. It is the object that QLiveHotLive holds
 * as `matchInfo`.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveMatchInfo implements Serializable {
    /**
     * match_id : 444444
     * sport_id : 4
     */

    private String match_id;
    private String sport_id;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }
}
