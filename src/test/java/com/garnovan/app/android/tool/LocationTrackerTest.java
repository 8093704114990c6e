/*
 * Exercises LocationTracker through its static state: the single instance, per-provider hit
 * counts, provider listener slots and timer counters, all reset before each test. Fixes flow from
 * the platform or BaiduLocationListener into the tracker, and a broadcast carries the coordinate
 * to MainActivity. The site lookup then turns it into a header city and a UserPrefs location.
 * LocationRestartTask, LocationPeriodicTask and LocationTimeoutTask start, restart and stop
 * collection.
 */
package com.garnovan.app.android.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.garnovan.app.android.MainActivity;
import com.garnovan.app.android.R;
import com.garnovan.app.android.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    private Application app;
    private LocationTracker tracker;
    private ActivityController<MainActivity> main;

    @Before
    public void freshTracker() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The instance and best accuracy are private statics, so reflection clears them. Best
        // accuracy is set to Integer.MAX_VALUE as a float, so a first fix of any accuracy counts
        // as better.
        for (String name : new String[] { "instance", "bestAccuracy" }) {
            Field field = LocationTracker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("instance") ? null : (Object) (float) Integer.MAX_VALUE);
        }
        LocationTracker.hitCounts.clear();
        LocationTracker.timerCount = 0;
        LocationTracker.locationStopped = false;
        // init builds a new instance now that the old one is cleared. Stopping its client leaves
        // each test to decide when collection starts.
        LocationTracker.init(app);
        tracker = LocationTracker.getInstance();
        tracker.baiduClient.stop();
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static Location fix(String provider, double lat, double lng, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private String headerCity() {
        return ((TextView) main.get().findViewById(R.id.title_city)).getText().toString();
    }

    @Test
    public void aFixReachesMainActivityAndBecomesTheCity() throws Exception {
        HttpServer site = TestSupport.startSite();
        try {
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.2741, 120.1551, 30));
            main = Robolectric.buildActivity(MainActivity.class).setup();

            // Running the restart task starts the client, which delivers the simulated GPS fix.
            // The city arrives only after the site lookup, hence the wait.
            new LocationRestartTask(tracker).run();
            assertTrue(tracker.baiduClient.isStarted());
            TestSupport.waitFor(() -> "杭州".equals(headerCity()));
            // Location is stored as the city plus "lat,lng" text. The web view is reloaded exactly
            // once for the one accepted result.
            assertArrayEquals(new String[] { "杭州", "30.2741,120.1551" }, UserPrefs.getLocation());
            assertEquals(1, tracker.acceptedResults);
            assertEquals(1, shadowOf((android.webkit.WebView) main.get().findViewById(R.id.webview)).getReloadInvocations());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void aFailedLookupFallsBackToShanghai() throws Exception {
        // The server answers every request with ret 1, so the lookup fails and the tracker falls
        // back to 上海 with an empty geo string.
        HttpServer site = TestSupport.serve("{\"ret\":1,\"msg\":\"no city\"}");
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            app.sendBroadcast(new Intent(AppConstants.locationAction).putExtra("lat", 1.5).putExtra("lng", 2.5));
            TestSupport.waitFor(() -> "上海".equals(headerCity()));
            assertArrayEquals(new String[] { "上海", "" }, UserPrefs.getLocation());
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void platformFixesAreCountedAndOnlyAMoreAccurateOneIsStored() {
        LocationTracker.ProviderLocationListener gps = tracker.new ProviderLocationListener(LocationManager.GPS_PROVIDER);
        // Example: the 15 m fix beats MAX_VALUE and is stored, while the 50 m fix is worse than 15
        // and is not. Both still raise the GPS hit count to 2.
        gps.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 31.23, 121.47, 15));
        gps.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, 50));
        assertEquals(Integer.valueOf(2), LocationTracker.hitCounts.get(LocationManager.GPS_PROVIDER));
        // After this result, the latitude is still the 15 m fix's. Exactly one
        // currentLocationAction broadcast exists, carrying its longitude of 121.47.
        tracker.new BaiduLocationListener().onReceiveLocation(new BDLocation(fix(LocationManager.NETWORK_PROVIDER, 0, 0, 0)));
        assertEquals(31.23, tracker.getLatitude(), 1e-9);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppConstants.currentLocationAction, sent.getAction());
        assertEquals(121.47, sent.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void timerTasksStartStopAndTimeOutTheClientAndListeners() {
        tracker.requestLocation();
        new LocationRestartTask(tracker).run();
        assertTrue(tracker.baiduClient.isStarted());
        assertFalse(tracker.requestNewLocation);
        // With one accepted result, the restart task stops the client instead of starting it.
        tracker.acceptedResults = 1;
        new LocationRestartTask(tracker).run();
        assertFalse(tracker.baiduClient.isStarted());

        // The periodic task restarts the client and resets the result count from 5 to 0.
        tracker.baiduResultCount = 5;
        new LocationPeriodicTask(tracker).run();
        assertTrue(tracker.baiduClient.isStarted());
        assertEquals(0, tracker.baiduResultCount);

        LocationTracker.providerListeners[1] = tracker.new ProviderLocationListener(LocationManager.NETWORK_PROVIDER);
        // Starting from timerCount 2, the first timeout leaves listener slot 1 in place, the
        // second clears it, and the third sets locationStopped. The final idle runs whatever those
        // steps posted to the main looper.
        LocationTracker.timerCount = 2;
        new LocationTimeoutTask().run();
        assertNotNull(LocationTracker.providerListeners[1]);
        new LocationTimeoutTask().run();
        assertNull(LocationTracker.providerListeners[1]);
        new LocationTimeoutTask().run();
        assertTrue(LocationTracker.locationStopped);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent connectivity(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
    }

    @Test
    public void comingOnlineRequestsALocationAtMostEveryTenMinutes() {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(tracker);
        tracker.networkConnected = false;
        // A lastUpdateTime of 0 puts the last update far in the past, so coming online requests a
        // new location.
        tracker.lastUpdateTime = 0;
        receiver.onReceive(app, connectivity(true));
        assertTrue(tracker.networkConnected);
        assertTrue(tracker.requestNewLocation);

        tracker.requestNewLocation = false;
        receiver.onReceive(app, connectivity(false));
        assertFalse(tracker.networkConnected);
        // A reconnect soon after the first leaves requestNewLocation false, within the ten-minute
        // limit the test name states.
        receiver.onReceive(app, connectivity(true));
        assertTrue(tracker.networkConnected);
        assertFalse(tracker.requestNewLocation);
    }
}
