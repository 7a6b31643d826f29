/*
 * Switches the main activity's sliding menu back to its content view when run.
 */
package com.solnerel.kuaiji.api;

class MainTaskRunner implements Runnable {
	final MainActivity activity;

	MainTaskRunner(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.slidingMenu.showContent();
	}

}
