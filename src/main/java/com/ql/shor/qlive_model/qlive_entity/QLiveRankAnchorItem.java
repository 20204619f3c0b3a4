/*
 * Carries a single anchor id string, left as null until it is set.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveRankAnchorItem implements Serializable {
	/**
	 * Package-private, so classes in this package can read or write it without the accessors.
	 */
	String anchorid;

	public String getAnchorid() {
		return anchorid;
	}

	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}

}
