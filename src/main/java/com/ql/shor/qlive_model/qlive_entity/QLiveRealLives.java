/*
 * Pairs an int count with a list of QLiveHotLive entries.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveRealLives implements Serializable {
	/**
	 * Stored apart from the list, so nothing here keeps it equal to list.size(). The list stays
	 * null until it is set.
	 */
	private int count;
	private ArrayList<QLiveHotLive> list;

	public int getCount() {
		return count;
	}

	public ArrayList<QLiveHotLive> getList() {
		return list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setList(ArrayList<QLiveHotLive> list) {
		this.list = list;
	}
}
