/*
 * Horizontal scroll view that still runs the parent class's touch and arrow-key handling, and
 * writes each result to the log.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		boolean handled = super.arrowScroll(direction);
		Log.e("boolean", handled + "");
		return handled;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.d("touchevent", "touchevent" + super.onTouchEvent(ev));
		// Reports every touch event as not consumed, even though super.onTouchEvent has already
		// run; its result is only logged.
		return  false;
	}

}
