/*
 * Reacts to connectivity broadcasts by working out whether the network is available. When
 * availability or network type changes to an available state, it asks the tracker for a new
 * location, at most once per ten minutes. The last seen state lives in the tracker's
 * networkConnected and networkType fields.
 */
package com.garnovan.app.android.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

	final LocationTracker owner;

	NetworkChangeReceiver(LocationTracker tracker) {
		owner = tracker;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		boolean isOnline = ((NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO))
				.isConnectedOrConnecting();
		NetworkInfo otherNetworkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		int newType = -1;
		if (activeNetInfo != null) {
			newType = activeNetInfo.getType();
		}

		// An offline report that names another network is ignored.
		if (!isOnline && otherNetworkInfo != null) {
			return;
		}

		// Only three cases decide: explicit no-connectivity, online, or offline with no active
		// network. Offline while some network is still active returns.
		boolean available = false;
		if (noConnectivity) {
			available = false;
		} else if (isOnline) {
			available = true;
		} else if (newType == -1) {
			available = false;
		} else {
			return;
		}

		// Example: still connected on the same type returns here, while a type switch during a
		// connection passes and updates networkType.
		if (available == owner.networkConnected
				&& owner.networkType == newType) {
			return;
		}

		if (available) {
			if (!owner.networkConnected || owner.networkType == newType)
				;
			owner.networkType = newType;
		}

		owner.networkConnected = available;

		if (available) {
			long time = System.currentTimeMillis();
			// 10 * 60 * 1000 ms is ten minutes. Example: reconnects at minute 0 and minute 4
			// trigger one request, and the next comes only at minute 10 or later.
			if (time - owner.lastUpdateTime >= 10 * 60 * 1000) {
				owner.lastUpdateTime = time;
				owner.requestLocation();
			}
		}
	}
}
