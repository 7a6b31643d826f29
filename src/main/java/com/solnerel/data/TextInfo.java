package com.solnerel.data;

/**
 * Holds a title and a body string through plain accessors; both start null.
 */
public class TextInfo {
	private String title;
	private String body;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

}
