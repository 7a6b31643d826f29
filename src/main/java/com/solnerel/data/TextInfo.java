package com.solnerel.data;

/**
 * Holds a title and body; both stay null until set.
 */
public class TextInfo {
	private String title;
	private String body;

	public void setTitle(String m_Title) {
		title = m_Title;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String m_Body) {
		body = m_Body;
	}

	public String getBody() {
		return body;
	}

}
