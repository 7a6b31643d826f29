/*
 * Background-thread body that follows the listener chain back to the settings fragment and calls
 * its clearAllData.
 */
package com.solnerel.kuaiji.api;

class ClearDataRunnable implements Runnable
{
    final ClearDataConfirmListener confirmListener;

	ClearDataRunnable(ClearDataConfirmListener clearDataConfirmListener) {
		this.confirmListener = clearDataConfirmListener;
	}

	@Override
	public void run() {
  			this.confirmListener.clearListener.fragment.clearAllData();
		
	}
}
