/*
 * Describes one match prediction: home and away names, logos and scores, the event name, match ids
 * and status, the play type, prediction data and result, and an optional attached QLiveHotLive.
 * Most getters return fields unchanged, so unset strings and live are null and unset ints are 0.
 * The two short-name getters are the only derived values: each falls back to the team's full name
 * when the short name is missing.
 */
package com.ql.shor.qlive_model.qlive_entity;

import android.text.TextUtils;

import java.io.Serializable;

public class QLiveRedFormPrediction implements Serializable {

	private String away_logo;
	private String away_name_zh;
	private String away_score;
	private String away_short_name_zh;
	private String create_time;
	private String event_short_name_zh;
	private String home_logo;
	private String home_name_zh;
	private String home_score;
	private String home_short_name_zh;
	/**
	 * Ids, statuses, play type and the timestamp are ints and default to 0 when absent. Zero can't
	 * be told apart from a real zero.
	 */
	private int id;
	private String is_attent_match;// 该场次是否已被关注
	/**
	 * May be null when the prediction has no live entry attached, so check it before
	 * dereferencing.
	 */
	private QLiveHotLive live;
	private int match_id;
	private int match_status;
	private int match_timestamp;
	private String play_data;
	private String play_prediction;
	private String play_result;
	private int play_type;
	private int sport_id;
	private int status;

	public String getAway_logo() {
		return away_logo;
	}

	public String getAway_name_zh() {
		return away_name_zh;
	}

	public String getAway_score() {
		return away_score;
	}

	public String getAway_short_name_zh() {
		// TextUtils.isEmpty treats null and "" alike, so either one yields getAway_name_zh(). With
		// short name "" and full name "Team B", the result is "Team B". If both are null, null is
		// returned.
		return TextUtils.isEmpty(away_short_name_zh) ? getAway_name_zh()
				: away_short_name_zh;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getEvent_short_name_zh() {
		return event_short_name_zh;
	}

	public String getHome_logo() {
		return home_logo;
	}

	public String getHome_name_zh() {
		return home_name_zh;
	}

	public String getHome_score() {
		return home_score;
	}

	public String getHome_short_name_zh() {
		// Same fallback as the away side. A non-empty short name wins even when it is only
		// whitespace, because isEmpty checks only null and length zero.
		return TextUtils.isEmpty(home_short_name_zh) ? getHome_name_zh()
				: home_short_name_zh;
	}

	public int getId() {
		return id;
	}

	public String getIs_attent_match() {
		return is_attent_match;
	}

	public QLiveHotLive getLive() {
		return live;
	}

	public int getMatch_id() {
		return match_id;
	}

	public int getMatch_status() {
		return match_status;
	}

	public int getMatch_timestamp() {
		return match_timestamp;
	}

	public String getPlay_data() {
		return play_data;
	}

	public String getPlay_prediction() {
		return play_prediction;
	}

	public String getPlay_result() {
		return play_result;
	}

	public int getPlay_type() {
		return play_type;
	}

	public int getSport_id() {
		return sport_id;
	}

	public int getStatus() {
		return status;
	}

	public void setAway_logo(String away_logo) {
		this.away_logo = away_logo;
	}

	public void setAway_name_zh(String away_name_zh) {
		this.away_name_zh = away_name_zh;
	}

	public void setAway_score(String away_score) {
		this.away_score = away_score;
	}

	/**
	 * Stores the raw value, so the field can stay empty while the getter reports the full name.
	 */
	public void setAway_short_name_zh(String away_short_name_zh) {
		this.away_short_name_zh = away_short_name_zh;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEvent_short_name_zh(String event_short_name_zh) {
		this.event_short_name_zh = event_short_name_zh;
	}

	public void setHome_logo(String home_logo) {
		this.home_logo = home_logo;
	}

	public void setHome_name_zh(String home_name_zh) {
		this.home_name_zh = home_name_zh;
	}

	public void setHome_score(String home_score) {
		this.home_score = home_score;
	}

	public void setHome_short_name_zh(String home_short_name_zh) {
		this.home_short_name_zh = home_short_name_zh;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_attent_match(String is_attent_match) {
		this.is_attent_match = is_attent_match;
	}

	public void setLive(QLiveHotLive live) {
		this.live = live;
	}

	public void setMatch_id(int match_id) {
		this.match_id = match_id;
	}

	public void setMatch_status(int match_status) {
		this.match_status = match_status;
	}

	public void setMatch_timestamp(int match_timestamp) {
		this.match_timestamp = match_timestamp;
	}

	public void setPlay_data(String play_data) {
		this.play_data = play_data;
	}

	public void setPlay_prediction(String play_prediction) {
		this.play_prediction = play_prediction;
	}

	public void setPlay_result(String play_result) {
		this.play_result = play_result;
	}

	public void setPlay_type(int play_type) {
		this.play_type = play_type;
	}

	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
