/*
 * Handles one location broadcast for MainActivity. It unregisters the activity's stored receiver
 * and clears that field, then asks the activity to look up the location for the lat and lng
 * extras.
 */
package com.garnovan.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LocationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceiver(activity.locationReceiver);
        activity.locationReceiver = null;
        // Missing extras default to 0, so a broadcast without them requests 0.0,0.0.
        activity.requestLocation(
                intent.getDoubleExtra("lat", 0),
                intent.getDoubleExtra("lng", 0));
    }
}
