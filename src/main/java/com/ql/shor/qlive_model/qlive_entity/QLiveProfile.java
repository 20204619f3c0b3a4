/*
 * Holds one user's profile as strings: age, career, chat id, constellation, gender, height,
 * weight, signature, live announcement, uid, and scrolling banner text with left and right
 * pictures and links. The getters never return null. A missing age reads as "0" and every other
 * missing field reads as an empty string, so callers can show values without null checks.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveProfile implements Serializable {

	/**
	 * Age is the only field whose getter falls back to "0" instead of an empty string.
	 */
	private String age;
	private String career;
	private String chat_id;
	private String constellation;
	private String gender;
	private String height;
	private String live_announcement;
	private String scroll_left_pic;
	private String scroll_left_pic_link;
	private String scroll_right_pic;
	private String scroll_right_pic_link;
	private String scroll_text;
	private String signature;
	private String uid;
	private String weight;

	public String getAge() {
		// Null becomes "0", but an empty string passes through unchanged: setAge(null) makes
		// getAge() return "0", while setAge("") makes it return "".
		return age == null ? "0" : age;
	}

	public String getCareer() {
		// This and every getter below use the same null-to-empty-string fallback. The raw field
		// can still hold null, and Java serialization writes it as null.
		return career == null ? "" : career;
	}

	public String getChat_id() {
		return chat_id == null ? "" : chat_id;
	}

	public String getConstellation() {
		return constellation == null ? "" : constellation;
	}

	public String getGender() {
		return gender == null ? "" : gender;
	}

	public String getHeight() {
		return height == null ? "" : height;
	}

	public String getLive_announcement() {
		return live_announcement == null ? "" : live_announcement;
	}

	public String getScroll_left_pic() {
		return scroll_left_pic == null ? "" : scroll_left_pic;
	}

	public String getScroll_left_pic_link() {
		return scroll_left_pic_link == null ? "" : scroll_left_pic_link;
	}

	public String getScroll_right_pic() {
		return scroll_right_pic == null ? "" : scroll_right_pic;
	}

	public String getScroll_right_pic_link() {
		return scroll_right_pic_link == null ? "" : scroll_right_pic_link;
	}

	public String getScroll_text() {
		return scroll_text == null ? "" : scroll_text;
	}

	public String getSignature() {
		return signature == null ? "" : signature;
	}

	public String getUid() {
		return uid == null ? "" : uid;
	}

	public String getWeight() {
		return weight == null ? "" : weight;
	}

	/**
	 * The setters store their argument as given, null included. The getters apply the defaults
	 * only when values are read.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setLive_announcement(String live_announcement) {
		this.live_announcement = live_announcement;
	}

	public void setScroll_left_pic(String scroll_left_pic) {
		this.scroll_left_pic = scroll_left_pic;
	}

	public void setScroll_left_pic_link(String scroll_left_pic_link) {
		this.scroll_left_pic_link = scroll_left_pic_link;
	}

	public void setScroll_right_pic(String scroll_right_pic) {
		this.scroll_right_pic = scroll_right_pic;
	}

	public void setScroll_right_pic_link(String scroll_right_pic_link) {
		this.scroll_right_pic_link = scroll_right_pic_link;
	}

	public void setScroll_text(String scroll_text) {
		this.scroll_text = scroll_text;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
