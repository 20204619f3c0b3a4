/*
 * Links a room manager record to an anchor id, a creation time, its own id and the managing user's
 * QLiveUserRegist details.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRoomManager implements Serializable {
	/**
	 * The fields are package-private, so code in this package can change them without the setters.
	 * All of them are null until set.
	 */
	String anchorid;
	String create_time;
	String id;
	QLiveUserRegist user;

	public String getAnchorid() {
		return anchorid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getId() {
		return id;
	}

	public QLiveUserRegist getUser() {
		return user;
	}

	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser(QLiveUserRegist user) {
		this.user = user;
	}

}
