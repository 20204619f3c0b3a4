/*
 * Holds the list of QLiveScreen entries under the name select_math.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QLiveScreenResult implements Serializable{
	
	ArrayList<QLiveScreen>select_math;

	public ArrayList<QLiveScreen> getSelect_math() {
		return select_math;
	}

	public void setSelect_math(ArrayList<QLiveScreen> select_math) {
		this.select_math = select_math;
	}

	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance is built
	 * with a list. That list may still be null.
	 */
	public QLiveScreenResult(ArrayList<QLiveScreen> select_math) {
		super();
		this.select_math = select_math;
	}
	
	

}
