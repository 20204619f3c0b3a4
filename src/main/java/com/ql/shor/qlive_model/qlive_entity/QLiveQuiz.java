/*
 * Describes one quiz on a match: its id and minimum gold, the home and away teams with their logos
 * and names, the event names, stage, match time, status, sport, result, scores and the user's
 * votes. The class only stores these values. Every field except status and the vote list is a
 * String, so any arithmetic or comparison needs parsing by the caller.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.List;

public class QLiveQuiz implements Serializable {
    private String id;
    /**
     * min_gold is a String, so it must be parsed before any comparison with a gold balance, and a
     * null or non-numeric value has to be handled.
     */
    private String min_gold;
    private String home_logo;
    private String away_logo;
    private String home_name_zh;
    private String away_name_zh;
    /**
     * Short names sit beside the full names with no fallback here, so if a short name is null,
     * showing the full name instead is up to the caller.
     */
    private String home_short_name_zh;
    private String away_short_name_zh;
    private String event_name_zh;
    private String event_short_name_zh;
    private String stage_group;
    private String stage_round;
    /**
     * The timestamp is a String with no unit or format fixed here, so turning it into a date
     * depends on how it was produced.
     */
    private String match_timestamp;
    /**
     * The one int field, so an unset status reads as 0 and cannot be told apart from a status sent
     * as 0, and what each value means is not set here.
     */
    private int status;
    private String sport_id;
    /**
     * The result and both scores are Strings that stay null until set, and nothing here checks
     * that they agree with one another.
     */
    private String match_result;
    private String home_score;
    private String away_score;
    /**
     * Null until set, and each UserVote carries only the chosen vote_item, so a null or empty list
     * means no vote is recorded on this object.
     */
    private List<UserVote> user_votes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMin_gold() {
        return min_gold;
    }

    public void setMin_gold(String min_gold) {
        this.min_gold = min_gold;
    }

    public String getHome_logo() {
        return home_logo;
    }

    public void setHome_logo(String home_logo) {
        this.home_logo = home_logo;
    }

    public String getAway_logo() {
        return away_logo;
    }

    public void setAway_logo(String away_logo) {
        this.away_logo = away_logo;
    }

    public String getHome_name_zh() {
        return home_name_zh;
    }

    public void setHome_name_zh(String home_name_zh) {
        this.home_name_zh = home_name_zh;
    }

    public String getAway_name_zh() {
        return away_name_zh;
    }

    public void setAway_name_zh(String away_name_zh) {
        this.away_name_zh = away_name_zh;
    }

    public String getHome_short_name_zh() {
        return home_short_name_zh;
    }

    public void setHome_short_name_zh(String home_short_name_zh) {
        this.home_short_name_zh = home_short_name_zh;
    }

    public String getAway_short_name_zh() {
        return away_short_name_zh;
    }

    public void setAway_short_name_zh(String away_short_name_zh) {
        this.away_short_name_zh = away_short_name_zh;
    }

    public String getEvent_name_zh() {
        return event_name_zh;
    }

    public void setEvent_name_zh(String event_name_zh) {
        this.event_name_zh = event_name_zh;
    }

    public String getEvent_short_name_zh() {
        return event_short_name_zh;
    }

    public void setEvent_short_name_zh(String event_short_name_zh) {
        this.event_short_name_zh = event_short_name_zh;
    }

    public String getStage_group() {
        return stage_group;
    }

    public void setStage_group(String stage_group) {
        this.stage_group = stage_group;
    }

    public String getStage_round() {
        return stage_round;
    }

    public void setStage_round(String stage_round) {
        this.stage_round = stage_round;
    }

    public String getMatch_timestamp() {
        return match_timestamp;
    }

    public void setMatch_timestamp(String match_timestamp) {
        this.match_timestamp = match_timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getMatch_result() {
        return match_result;
    }

    public void setMatch_result(String match_result) {
        this.match_result = match_result;
    }

    public String getHome_score() {
        return home_score;
    }

    public void setHome_score(String home_score) {
        this.home_score = home_score;
    }

    public String getAway_score() {
        return away_score;
    }

    public void setAway_score(String away_score) {
        this.away_score = away_score;
    }

    public List<UserVote> getUser_votes() {
        return user_votes;
    }

    public void setUser_votes(List<UserVote> user_votes) {
        this.user_votes = user_votes;
    }

    /**
     * Static nested and Serializable, so the vote list serializes with the quiz, and it holds a
     * single String.
     */
    public static class UserVote implements Serializable {
        private String vote_item;

        public String getVote_item() {
            return vote_item;
        }

        public void setVote_item(String vote_item) {
            this.vote_item = vote_item;
        }
    }
}
