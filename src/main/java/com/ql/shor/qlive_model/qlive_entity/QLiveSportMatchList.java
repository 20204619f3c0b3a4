/*
 * Holds one page of sport matches together with a total match count and an event ranking list, all
 * as received, with plain getters and setters.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveSportMatchList implements Serializable {
    private List<QLiveMatchList> matchs;
    /**
     * total_count is stored apart from matchs, and nothing here keeps the two in step.
     */
    private int total_count;
    private List<QLiveEventRankBean> event_rank;

    public List<QLiveMatchList> getMatchs() {
        return matchs;
    }

    public void setMatchs(List<QLiveMatchList> matchs) {
        this.matchs = matchs;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<QLiveEventRankBean> getEvent_rank() {
        return event_rank;
    }

    public void setEvent_rank(List<QLiveEventRankBean> event_rank) {
        this.event_rank = event_rank;
    }
}
