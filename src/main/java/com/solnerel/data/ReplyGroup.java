/*
 * Pairs a title with a list of Question objects through plain accessors; both start null.
 */
package com.solnerel.data;

import java.util.List;

public class ReplyGroup {
	private String title;
	private List<Question> replies;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setReplies(List<Question> replies) {
		this.replies = replies;
	}

	public List<Question> getReplies() {
		return replies;
	}

}
