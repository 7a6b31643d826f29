package br;

/**
 * Stand-in for the chart library's value-selection listener, under the obfuscated name the app
 * implements: a(entry, data set index, highlight) when a value is selected, a() when none is.
 */
public interface d_2 {
	void a(bm.o_2 e, int dataSetIndex, bo.c_2 h);

	void a();
}
