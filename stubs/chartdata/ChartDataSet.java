package chartdata;

import java.util.List;

/**
 * Stand-in for the chart library's chart data, under the name the app uses for it: the x labels
 * and the one data set a chart draws.
 */
public class ChartDataSet {
	public final List<String> xVals;
	public final bm.u_2 dataSet;

	protected ChartDataSet(List<String> xVals, bm.u_2 dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}
}
