/*
 * Holds three playback URLs named sd, hd and qhd, each set and read independently. None of them is
 * defaulted, so unset values stay null.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLivePullUrlMultiple implements Serializable {
	private String sd;
	private String hd;
	private String qhd;

	public String getHd() {
		return hd;
	}

	public String getQhd() {
		return qhd;
	}

	public String getSd() {
		return sd;
	}

	public void setHd(String hd) {
		this.hd = hd;
	}

	public void setQhd(String qhd) {
		this.qhd = qhd;
	}

	public void setSd(String sd) {
		this.sd = sd;
	}

	/**
	 * Each value is quoted, and null shows as text. Sd "a" with the others unset prints
	 * QLivePullUrlMultiple{sd='a', hd='null', qhd='null'}.
	 */
	@Override
	public String toString() {
		return "QLivePullUrlMultiple{" + "sd='" + sd + '\'' + ", hd='" + hd
				+ '\'' + ", qhd='" + qhd + '\'' + '}';
	}
}
