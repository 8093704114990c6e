/*
 * Polled every two seconds by the tracker, it starts the location client when a new fix was
 * requested and the client is idle, or stops a running client once it has produced ten results or
 * accepted one.
 */
package com.garnovan.app.android.tool;

import android.util.Log;

import java.util.TimerTask;

class LocationRestartTask extends TimerTask {
	final LocationTracker owner;

	LocationRestartTask(LocationTracker tracker) {
		owner = tracker;
	}

	@Override
	public void run() {

		if (owner.requestNewLocation && !owner.baiduClient.isStarted()) {// 手动触发抓取位置。
			Log.d(LocationTracker.logTag, "request new location ,do it....");
			owner.baiduResultCount = 0;
			owner.acceptedResults = 0;
			owner.baiduClient.start();
			owner.requestNewLocation = false;
		} else {// 被动获取，如果有结果就停止定位。
			if ((owner.baiduResultCount >= 10 || owner.acceptedResults >= 1)
					&& owner.baiduClient.isStarted()) {
				owner.baiduClient.stop();
			}
		}
	}
}
