/*
 * A ListView that measures its height as large as its rows need instead of scrolling inside a
 * fixed height.
 */
package com.solnerel.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shifting right by 2 keeps the size within the 30 bits MeasureSpec leaves below its mode
	 * bits.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measure with the largest possible height so every row is shown
		int measureSpecVal = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureSpecVal);
	}
}
