/*
 * Ties a match and a sport, both held as strings, to two push URL strings, and only stores and
 * returns them.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveMatchLive implements Serializable {
    /**
     * These ids are Strings, unlike the int sportId in QLiveLeagueMatchBean.DataBean, so comparing
     * the two needs a conversion.
     */
    private String match_id;
    private String sport_id;
    /**
     * Two separate URL fields, with no rule here on which one is used or whether either may be
     * null.
     */
    private String pushurl1;
    private String pushurl2;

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

    public String getPushurl1() {
        return pushurl1;
    }

    public void setPushurl1(String pushurl1) {
        this.pushurl1 = pushurl1;
    }

    public String getPushurl2() {
        return pushurl2;
    }

    public void setPushurl2(String pushurl2) {
        this.pushurl2 = pushurl2;
    }
}
