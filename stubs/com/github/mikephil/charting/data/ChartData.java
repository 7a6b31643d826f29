package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's chart data: the x labels and the one data set a chart draws.
 */
public class ChartData {
	public final List<String> xVals;
	public final PieDataSet dataSet;

	protected ChartData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}
}
