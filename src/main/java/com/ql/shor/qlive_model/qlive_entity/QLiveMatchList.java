/*
 * Describes one match row: the teams, scores, period scores, event lists, odds, broadcasters and
 * replay videos. It implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type
 * RecyclerView adapter can call getItemType and choose a layout. That type is the sport id, so
 * rows are grouped by sport. Apart from that one method, every member is a plain field accessor.
 */
package com.ql.shor.qlive_model.qlive_entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QLiveMatchList implements Serializable, MultiItemEntity {
    /**
     * hometeam : {}
     * awayteam : {}
     * sport_id : 2
     * id : 177808193
     * time : 1587078600
     * live : {}
     * status : Not Started
     * matchevent : {"assists":[],"goals":[],"penaltyShootout":[],"redCard":[],"substitutions":[],"var":[],"yellowCard":[]}
     * period_remaining_time : 0
     * home_score_arr : null
     * away_score_arr : null
     * home_score : 0
     * away_score : 0
     * odd : {}
     * anchors : []
     * recommend : 0
     * attented : 0
     * video_type : 1
     * videos : []
     * home_overtime_score_arr : null
     * away_overtime_score_arr : null
     * home_score_in_penalty : 0
     * away_score_in_penalty : 0
     * is_lineup : 0
     * is_race_quiz : 0
     */

    private QLiveAwayteam awayteam;
    /**
     * A primitive int used directly as the adapter view type. It reads as 0 if never set.
     */
    private int sport_id;
    private String id;
    /**
     * Stored as a long number without a unit conversion here. Any formatting as a date is left to
     * callers.
     */
    private long time;
    private QLiveMatchLive live;
    private String status;
    private QLiveMatchevent matchevent;
    private String period_remaining_time;
    /**
     * The main scores are strings, while the half-time, corner and card counts further down are
     * ints. Summing or comparing across the two groups needs parsing.
     */
    private String home_score;
    private String away_score;
    private QLiveMatchOdd3 odd;
    private String recommend;
    private String attented;
    private String video_type;
    private String is_lineup;
    //小黄条开关0是关，1是开
    private String is_race_quiz;
    private QLiveHometeam hometeam;
    /**
     * Typed as ArrayList, while `videos` is declared as the List interface. Callers assigning a
     * different List implementation can only do so for `videos`.
     */
    private ArrayList<QLiveUserRegist> anchors;
    private List<QLiveVideoPlayBackBean> videos;
    //以下字段用于特殊样式的数据格式
    private ArrayList<Integer> home_score_arr;
    private ArrayList<Integer> away_score_arr;
    private ArrayList<Integer> home_overtime_score_arr;
    private ArrayList<Integer> away_overtime_score_arr;
    /**
     * 世界杯赛事
     */
    private boolean isWorldCup = false;

    /**
     * Uses the is/set naming for a boolean property named `worldCup`. A bean-based tool that maps
     * by accessor names would therefore see a "worldCup" property, not "isWorldCup".
     */
    public boolean isWorldCup() {
        return isWorldCup;
    }

    public void setWorldCup(boolean worldCup) {
        isWorldCup = worldCup;
    }

    // 足球半场比分、角球、红黄牌
    private int home_halfscore;
    private int away_halfscore;
    private int home_corner;
    private int away_corner;
    private int home_redcard;
    private int away_redcard;
    private int home_yellowcard;
    private int away_yellowcard;


    public int getHome_halfscore() {
        return home_halfscore;
    }

    public void setHome_halfscore(int home_halfscore) {
        this.home_halfscore = home_halfscore;
    }

    public int getAway_halfscore() {
        return away_halfscore;
    }

    public void setAway_halfscore(int away_halfscore) {
        this.away_halfscore = away_halfscore;
    }

    public int getHome_corner() {
        return home_corner;
    }

    public void setHome_corner(int home_corner) {
        this.home_corner = home_corner;
    }

    public int getAway_corner() {
        return away_corner;
    }

    public void setAway_corner(int away_corner) {
        this.away_corner = away_corner;
    }

    public int getHome_redcard() {
        return home_redcard;
    }

    public void setHome_redcard(int home_redcard) {
        this.home_redcard = home_redcard;
    }

    public int getAway_redcard() {
        return away_redcard;
    }

    public void setAway_redcard(int away_redcard) {
        this.away_redcard = away_redcard;
    }

    public int getHome_yellowcard() {
        return home_yellowcard;
    }

    public void setHome_yellowcard(int home_yellowcard) {
        this.home_yellowcard = home_yellowcard;
    }

    public int getAway_yellowcard() {
        return away_yellowcard;
    }

    public void setAway_yellowcard(int away_yellowcard) {
        this.away_yellowcard = away_yellowcard;
    }

    public String getIs_race_quiz() {
        return is_race_quiz;
    }

    public void setIs_race_quiz(String is_race_quiz) {
        this.is_race_quiz = is_race_quiz;
    }

    public ArrayList<Integer> getHome_overtime_score_arr() {
        return home_overtime_score_arr;
    }

    public ArrayList<Integer> getAway_overtime_score_arr() {
        return away_overtime_score_arr;
    }

    public ArrayList<Integer> getHome_score_arr() {
        return home_score_arr;
    }

    public ArrayList<Integer> getAway_score_arr() {
        return away_score_arr;
    }

    public String getIs_lineup() {
        return is_lineup;
    }

    public void setIs_lineup(String is_lineup) {
        this.is_lineup = is_lineup;
    }

    public String getAttented() {
        return attented;
    }

    public void setAttented(String attented) {
        this.attented = attented;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public QLiveAwayteam getAwayteam() {
        return awayteam;
    }

    public void setAwayteam(QLiveAwayteam awayteam) {
        this.awayteam = awayteam;
    }

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public QLiveMatchLive getLive() {
        return live;
    }

    public void setLive(QLiveMatchLive live) {
        this.live = live;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public QLiveMatchevent getMatchevent() {
        return matchevent;
    }

    public void setMatchevent(QLiveMatchevent matchevent) {
        this.matchevent = matchevent;
    }

    public String getPeriod_remaining_time() {
        return period_remaining_time;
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

    public QLiveMatchOdd3 getOdd() {
        return odd;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }


    public QLiveHometeam getHometeam() {
        return hometeam;
    }

    public void setHometeam(QLiveHometeam hometeam) {
        this.hometeam = hometeam;
    }

    public ArrayList<QLiveUserRegist> getAnchors() {
        return anchors;
    }

    public void setAnchors(ArrayList<QLiveUserRegist> anchors) {
        this.anchors = anchors;
    }

    /**
     * Returns the stored list itself. A caller's changes show up in this object, and the result is
     * null when nothing was assigned.
     */
    public List<QLiveVideoPlayBackBean> getVideos() {
        return videos;
    }

    public void setVideos(List<QLiveVideoPlayBackBean> videos) {
        this.videos = videos;
    }


    //根据sport_id来区分不同的赛事数据类型
    @Override
    public int getItemType() {
        // For example, a match with sport_id 2 yields view type 2, so every row sharing that sport
        // id gets the same layout. A row whose sport id was never set yields 0.
        return sport_id;
    }
}
