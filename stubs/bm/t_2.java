package bm;

import java.util.List;

/**
 * Stand-in for the chart library's pie data, under the obfuscated name the app calls: the x
 * labels (one per slice) and the pie's data set.
 */
public class t_2 extends chartdata.ChartDataSet {
	public t_2(List<String> xVals, u_2 dataSet) {
		super(xVals, dataSet);
	}
}
