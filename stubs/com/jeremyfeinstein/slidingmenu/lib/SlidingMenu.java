package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (a window whose content slides aside to show a left and a
 * right menu). No registry serves it. This small container takes the activity's window content,
 * puts the two menu layouts behind it and moves the content aside to open a menu: by the calls
 * below or, in full-screen touch mode, by a horizontal swipe. It carries only the members the app
 * calls.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int LEFT_RIGHT = 2;

	private View content;
	private View menu;
	private View secondaryMenu;
	private int touchModeAbove;
	private int mode;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private int behindOffset;
	private int rightBehindWidth;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float downX, downY;
	private boolean swiped;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		if (menu != null)
			((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
	}

	public void setRightBehindWidthRes(int resId) {
		rightBehindWidth = getResources().getDimensionPixelSize(resId);
		if (secondaryMenu != null)
			secondaryMenu.getLayoutParams().width = rightBehindWidth;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The window's content becomes the sliding part of this container. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0, lp);
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		LayoutParams lp = new LayoutParams(rightBehindWidth > 0 ? rightBehindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		secondaryMenu.setVisibility(View.INVISIBLE);
		addView(secondaryMenu, 0, lp);
	}

	/** Opens the left menu, or shows the content when the left menu is open. */
	public void toggle() {
		if (menu != null && menu.getVisibility() == View.VISIBLE)
			showContent();
		else
			showMenu();
	}

	/** Opens the right menu. */
	public void showSecondaryMenu() {
		if (secondaryMenu == null || mode != LEFT_RIGHT)
			return;
		show(secondaryMenu, menu, -secondaryMenu.getWidth());
	}

	/** Closes whichever menu is open. */
	public void showContent() {
		if (content == null)
			return;
		content.setTranslationX(0);
		if (menu != null)
			menu.setVisibility(View.INVISIBLE);
		if (secondaryMenu != null)
			secondaryMenu.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private void showMenu() {
		if (menu != null)
			show(menu, secondaryMenu, getWidth() - behindOffset);
	}

	private void show(View shown, View hidden, int contentOffset) {
		if (hidden != null)
			hidden.setVisibility(View.INVISIBLE);
		shown.setVisibility(View.VISIBLE);
		shown.setAlpha(fadeEnabled ? 1f - fadeDegree : 1f);
		content.setTranslationX(contentOffset);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe(ev);
		return touchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	/** In full-screen touch mode a horizontal swipe opens the menu on its side or closes an open one. */
	private boolean swipe(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN || content == null)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiped = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !swiped) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				float offset = content.getTranslationX();
				if (offset != 0)
					showContent();
				else if (dx > 0)
					showMenu();
				else
					showSecondaryMenu();
				swiped = true;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (content == null)
			return;
		int left = (int) content.getTranslationX();
		if (left > 0 && shadow != null) {
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		} else if (left < 0 && secondaryShadow != null) {
			secondaryShadow.setBounds(getWidth() + left, 0, getWidth() + left + shadowWidth, getHeight());
			secondaryShadow.draw(canvas);
		}
	}
}
