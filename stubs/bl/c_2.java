package bl;

/**
 * Stand-in for the chart library's legend, under the obfuscated name the app calls: a(c_3) sets
 * where it is drawn, b(float) the space between a colour square and its label and f(float) the
 * space between rows, both in dp.
 */
public class c_2 {
	public enum c_3 {
		LEFT_OF_CHART
	}

	public c_3 position;
	public float xEntrySpace;
	public float yEntrySpace;

	public void a(c_3 position) {
		this.position = position;
	}

	public void b(float xEntrySpace) {
		this.xEntrySpace = xEntrySpace;
	}

	public void f(float yEntrySpace) {
		this.yEntrySpace = yEntrySpace;
	}
}
