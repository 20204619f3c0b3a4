/*
 * Stores a match id and sport id as strings. QLiveRedFormPrediction keeps the same ids as ints, so
 * comparisons need a conversion.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRorace implements Serializable {
	private String match_id;
	private String sport_id;

	public String getMatch_id() {
		return match_id;
	}

	public String getSport_id() {
		return sport_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public void setSport_id(String sport_id) {
		this.sport_id = sport_id;
	}

}
