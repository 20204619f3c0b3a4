/*
 * Collects search results in four lists: matches and matches_playback of QLiveMatchList, and
 * events and teams, which reuse QLiveLeagueMatchBean.DataBean and so share its shape of names,
 * logo and ids.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveSearchAllMatchScoreBean implements Serializable {
    /**
     * Each list is null until set, so one list may be filled while the others stay null.
     */
    private List<QLiveMatchList> matches;
    private List<QLiveMatchList> matches_playback;
    private List<QLiveLeagueMatchBean.DataBean> events;
    private List<QLiveLeagueMatchBean.DataBean> teams;

    public List<QLiveMatchList> getMatches() {
        return matches;
    }

    public void setMatches(List<QLiveMatchList> matches) {
        this.matches = matches;
    }

    public List<QLiveMatchList> getMatches_playback() {
        return matches_playback;
    }

    public void setMatches_playback(List<QLiveMatchList> matches_playback) {
        this.matches_playback = matches_playback;
    }

    public List<QLiveLeagueMatchBean.DataBean> getEvents() {
        return events;
    }

    public void setEvents(List<QLiveLeagueMatchBean.DataBean> events) {
        this.events = events;
    }

    public List<QLiveLeagueMatchBean.DataBean> getTeams() {
        return teams;
    }

    public void setTeams(List<QLiveLeagueMatchBean.DataBean> teams) {
        this.teams = teams;
    }
}
