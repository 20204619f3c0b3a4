/*
 * Holds a user's basic data: age, gender, avatar, nickname, login, level strings, an int id, a
 * follow flag and a nested QLiveProfile. Unlike QLiveProfile, these getters return fields
 * unchanged, so unset strings are null and the id is 0.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveUser implements Serializable{
	private String age;
	private String anchor_level;
	private String avatar;
	private String gender;
	/**
	 * A missing id reads as 0, the default for an int field.
	 */
	private int id;
	private String isattent;
	private String login;
	private String nick_name;
	/**
	 * Package-private and null until set, so getProfile().getAge() needs a null check even though
	 * the profile's own getters never return null.
	 */
	QLiveProfile profile;
	private String user_level;
	/**
	 * Age and gender also exist inside profile. The two copies are separate, and nothing here
	 * keeps them in sync.
	 */
	public String getAge() {
		return age;
	}
	public String getAnchor_level() {
		return anchor_level;
	}
	public String getAvatar() {
		return avatar;
	}
	
	public String getGender() {
		return gender;
	}
	public int getId() {
		return id;
	}
	public String getIsattent() {
		return isattent;
	}
	public String getLogin() {
		return login;
	}
	public String getNick_name() {
		return nick_name;
	}
	
	public QLiveProfile getProfile() {
		return profile;
	}
	public String getUser_level() {
		return user_level;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setAnchor_level(String anchor_level) {
		this.anchor_level = anchor_level;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsattent(String isattent) {
		this.isattent = isattent;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setProfile(QLiveProfile profile) {
		this.profile = profile;
	}
	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}
	
	
}
