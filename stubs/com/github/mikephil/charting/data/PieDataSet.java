package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's pie data set: the entries with their colours, the gap between
 * slices in degrees, and the room kept around the pie in pixels. The set's label is not drawn
 * (the legend shows the x labels).
 */
public class PieDataSet {
	public final List<Entry> entries;
	public List<Integer> colors = new ArrayList<Integer>();
	public float sliceSpace;
	public float selectionShift;

	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries;
	}

	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setSelectionShift(float selectionShift) {
		this.selectionShift = selectionShift;
	}
}
