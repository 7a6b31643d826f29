package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend: where it is drawn, the space between a colour square
 * and its label and the space between rows, both in dp.
 */
public class Legend {
	public enum LegendPosition {
		LEFT_OF_CHART
	}

	public LegendPosition position;
	public float xEntrySpace;
	public float yEntrySpace;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setXEntrySpace(float xEntrySpace) {
		this.xEntrySpace = xEntrySpace;
	}

	public void setYEntrySpace(float yEntrySpace) {
		this.yEntrySpace = yEntrySpace;
	}
}
