/*
 * One team's row in a league ranking. event_id and sport_id tie it to a league and a sport,
 * position is its place, team_name and logo are what is shown, and type_text is a label. Every
 * field is a String, and there are getters and setters only.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveEventRankBean implements Serializable {
    private String event_id;
    /**
     * A String here, while QLiveGetExpertPlan keeps sport_id as an int, so matching the two needs
     * a conversion.
     */
    private String sport_id;
    private String logo;
    /**
     * Stored as text, so sorting rows on it as Strings would put "10" before "2". Convert it to a
     * number before ordering.
     */
    private String position;
    private String team_name;
    private String type_text;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }
}
