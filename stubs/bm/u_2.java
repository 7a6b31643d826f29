package bm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's pie data set, under the obfuscated name the app calls: the
 * entries with their colours, the gap between slices a(float) in degrees, and the room b(float)
 * kept around the pie in pixels. The set's label is not drawn (the legend shows the x labels).
 */
public class u_2 {
	public final List<o_2> entries;
	public List<Integer> colors = new ArrayList<Integer>();
	public float sliceSpace;
	public float selectionShift;

	public u_2(List<o_2> entries, String label) {
		this.entries = entries;
	}

	public void a(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}

	public void a(List<Integer> colors) {
		this.colors = colors;
	}

	public void b(float selectionShift) {
		this.selectionShift = selectionShift;
	}
}
