/*
 * Runs on the tracker's ten-second timer and counts its runs in the shared static timerCount. With
 * timerLimit 4 and a zero first delay, runs one to three change nothing, and the fourth run, about
 * 30 seconds after start, unregisters each stored provider listener and clears its slot. From the
 * fifth run on it only sets locationStopped, once, and calls checkAcceptedResults if hitCounts
 * shows no provider ever delivered a fix.
 */
package com.garnovan.app.android.tool;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.garnovan.app.android.App;

import java.util.TimerTask;

/**
 * 定时任务：计数达到上限后注销所有provider的位置监听。
 */
final class LocationTimeoutTask extends TimerTask {

	public LocationTimeoutTask() {
	}

	@Override
	public void run() {
		LocationTracker.timerCount++;

		if (LocationTracker.timerCount > LocationTracker.timerLimit) {

			if (!LocationTracker.locationStopped) {
				LocationTracker.locationStopped = true;
				int totalHits = 0;
				for (Integer h : LocationTracker.hitCounts.values()) {
					totalHits += h;
				}

				if (totalHits == 0) {
					LocationTracker.checkAcceptedResults();
				}
			}
			return;
		}

		for (int i = 0, l = LocationTracker.providerListeners.length; i < l; i++) {
			String provider = LocationTracker.providers[i];

			Integer hits = 0;
			if (LocationTracker.hitCounts.containsKey(provider)) {
				hits = LocationTracker.hitCounts.get(provider);
			}
			// Past the early return timerCount is at most timerLimit, so this holds only on the
			// run where the two are equal.
			if (LocationTracker.providerListeners[i] != null
					&& LocationTracker.timerCount >= LocationTracker.timerLimit) {
				if (ActivityCompat.checkSelfPermission(
						App.getInstance().getApplicationContext(),
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					LocationTracker.locationManager
							.removeUpdates(LocationTracker.providerListeners[i]);
				}
				// The slot is cleared even when permission was missing and removeUpdates was
				// skipped.
				LocationTracker.providerListeners[i] = null;
				Log.d(LocationTracker.logTag, "removeUpdate(Listener for "
						+ provider + ", history hits=" + hits
						+ " , timerCount=" + LocationTracker.timerCount + ")");
			}
		}
	}

}
