/*
 * Sorts QLiveRaceBean entries into three lists, event, team and mixed, and each list is set and
 * read on its own.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveRaceTagBean implements Serializable {
    /**
     * Each list is null until set rather than empty, so a caller iterating any of them checks for
     * null first.
     */
    private List<QLiveRaceBean> event;
    private List<QLiveRaceBean> team;
    private List<QLiveRaceBean> mixed;

    public List<QLiveRaceBean> getEvent() {
        return event;
    }

    public void setEvent(List<QLiveRaceBean> event) {
        this.event = event;
    }

    public List<QLiveRaceBean> getTeam() {
        return team;
    }

    public void setTeam(List<QLiveRaceBean> team) {
        this.team = team;
    }

    public List<QLiveRaceBean> getMixed() {
        return mixed;
    }

    public void setMixed(List<QLiveRaceBean> mixed) {
        this.mixed = mixed;
    }
}
