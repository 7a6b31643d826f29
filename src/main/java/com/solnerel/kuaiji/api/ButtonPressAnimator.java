/*
 * Gives a pressed view a brief shrink-and-return effect: on each finger-down it scales the view to
 * 90% about its centre for 200 ms, then plays that back to full size. It returns false so the view
 * still gets the touch and its click listener still fires.
 */
package com.solnerel.kuaiji.api;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

class ButtonPressAnimator implements View.OnTouchListener {
    
	final ChapterFragment owner;
	ButtonPressAnimator(ChapterFragment chapterFragment) {
		this.owner=chapterFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction(); 
		if(action==MotionEvent.ACTION_DOWN){
			AnimationSet as=new AnimationSet(true);
			ScaleAnimation sa=new ScaleAnimation(1f, 0.9f, 1f,0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(200);
			sa.setRepeatMode(ScaleAnimation.REVERSE);
			sa.setRepeatCount(1);
			as.addAnimation(sa);
		    ((LinearLayout)v).startAnimation(as);
		}  
		return false;
	}
	
}
