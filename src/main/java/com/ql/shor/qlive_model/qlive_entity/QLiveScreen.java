/*
 * Wraps one QLiveMatchevent as its content, which is null until set.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveScreen implements Serializable{
	QLiveMatchevent content;

	public QLiveMatchevent getContent() {
		return content;
	}

	public void setContent(QLiveMatchevent content) {
		this.content = content;
	}
	
}
