/*
 * Each scheduled run restarts the owner's location client if it has stopped, first zeroing its
 * result and acceptance counters.
 */
package com.garnovan.app.android.tool;

import java.util.TimerTask;

class LocationPeriodicTask extends TimerTask {
	final LocationTracker owner;

	LocationPeriodicTask(LocationTracker tracker) {
		owner = tracker;
	}

	@Override
	public void run() {
		if (!owner.baiduClient.isStarted()) {
			owner.baiduResultCount = 0;
			owner.acceptedResults = 0;
			owner.baiduClient.start();
		}
	}
}
