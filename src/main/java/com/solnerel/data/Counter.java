/*
 * Holds a single int value, 0 until setValue is called.
 */
package com.solnerel.data;

public class Counter {
	private int value;

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
