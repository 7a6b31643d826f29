/*
 * Holds one reply as built by the reply loaders from the JSON fields RID, RUName, RUID, RContent,
 * Ugrade, Sex and RTime. Numeric fields arrive as strings and are converted with Integer.valueOf
 * before being stored here.
 */
package com.solnerel.data;

public class ReplyItem {
	/**
	 * The loaders set this to 1 on the first reply not skipped by the AppGlobals.userId check, so each list
	 * has at most one.
	 */
	private int selected = 0;
	private int sex;
	private int state;
	private int id;
	private int grade;
	private int extra;
	private String userName;
	private String content;
	/**
	 * Stores a ready-to-show label such as 今天 HH:mm or a month/day form, not a parseable
	 * timestamp.
	 */
	private String time;
	/**
	 * The loaders compare this with AppGlobals.userId when choosing which reply gets the selected
	 * flag.
	 */
	private int userId;

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGrade() {
		return grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getExtra() {
		return extra;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}


	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}
