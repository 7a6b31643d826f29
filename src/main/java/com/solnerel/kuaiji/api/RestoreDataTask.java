package com.solnerel.kuaiji.api;

/**
 * Runs on a worker thread and calls the chapter fragment's clearCacheAndRestart through the
 * listener that created it.
 */
class RestoreDataTask implements Runnable {
	final RestoreDataConfirmListener owner;
	
	RestoreDataTask(RestoreDataConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.owner.clearCacheAndRestart();
	}
}
