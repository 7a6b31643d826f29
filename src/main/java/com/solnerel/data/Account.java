/*
 * Mutable holder for one user's record: level, userId, name, email, phone, subject, score and
 * three free-form strings named time, datetime and data. Every field has a plain setter and getter
 * with no checks or conversion, so a setter stores exactly what it is given, including null or
 * negative values. Unset ints read 0 and unset strings read null. The time and datetime values are
 * kept as text and never parsed here.
 */
package com.solnerel.data;

public class Account {
	private int level;
	private int userId;
	private String name;
	private String email;
	private String phone;
	private int subject;
	private int score;
	private String time;
	private String datetime;
	private String data;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getSubject() {
		return subject;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
