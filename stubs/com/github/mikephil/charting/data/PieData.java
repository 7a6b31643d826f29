package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's pie data: the x labels (one per slice) and the pie's data set.
 */
public class PieData extends ChartData {
	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, dataSet);
	}
}
