package bm;

/**
 * Stand-in for the chart library's entry (one value at one x index), under the obfuscated name
 * the app calls. c() is the value, j() the x index.
 */
public class o_2 {
	private final float val;
	private final int xIndex;

	public o_2(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float c() {
		return val;
	}

	public int j() {
		return xIndex;
	}
}
