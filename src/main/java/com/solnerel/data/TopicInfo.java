/*
 * Identity decoder. decode returns its argument as is, so null gives null and empty text gives
 * empty text.
 */
package com.solnerel.data;

/**
 * Turns the stored option text into display text. The stored text is plain, so it comes back
 * unchanged.
 */
public class TopicInfo {

	public String decode(String text) {
		return text;
	}
}
