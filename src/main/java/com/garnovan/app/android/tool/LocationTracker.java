/*
 * Holds the device position in static fields and fills it from two sources: platform
 * LocationManager listeners for the GPS, network and passive providers, and the Baidu
 * LocationClient. The private constructor, reached once through init, registers the provider
 * listeners, configures and starts the client together with its restart, periodic and
 * network-change triggers, and then starts the timeout timer that later drops the provider
 * listeners. Platform fixes are taken only when more accurate than bestAccuracy, while client
 * fixes are also taken when they lie over 100 m from the stored point. Each accepted fix
 * overwrites latitude, longitude and bestAccuracy and is broadcast through notifyLocationChanged.
 * The timer tasks and NetworkChangeReceiver read and write package-private fields such as
 * baiduResultCount, acceptedResults and requestNewLocation directly.
 */
package com.garnovan.app.android.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garnovan.app.android.App;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class LocationTracker {

	/**
	 * Set in registerProviderListeners and used later by LocationTimeoutTask to remove listeners.
	 */
	static LocationManager locationManager;

	static String logTag = "UserLocationProvider";

	private static double latitude;

	private static double longitude;

	static String[] providers = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	/**
	 * One slot per entry of providers. Null means no listener was registered for that provider, or
	 * the timeout task has already removed it.
	 */
	static LocationListener[] providerListeners = { null, null, null };

	/**
	 * Count of non-null platform fixes per provider name. The timeout task sums it to see whether
	 * any provider ever answered.
	 */
	static HashMap<String, Integer> hitCounts = new HashMap<String, Integer>();

	private static LocationTracker instance = null;

	private static String lastProvider = null;

	private boolean locationRequested = false;

	/**
	 * Starts at Integer.MAX_VALUE so the first fix of any accuracy passes. Lower means better, yet
	 * every accepted fix replaces it, including a less accurate client fix accepted for distance.
	 */
	private static float bestAccuracy = Integer.MAX_VALUE;

	/**
	 * Number of LocationTimeoutTask runs so far, compared with timerLimit.
	 */
	static int timerCount = 0;

	static int timerLimit = 4;

	/**
	 * Set once by LocationTimeoutTask after the limit is passed; nothing in this class resets it.
	 */
	static Boolean locationStopped = false;

	private BroadcastReceiver networkReceiver;

	LocationClient baiduClient;

	private BaiduLocationListener baiduListener;

	/**
	 * Client callbacks since the last start, null ones included. It is zeroed wherever the client
	 * is started.
	 */
	int baiduResultCount = 0;

	/**
	 * Client fixes accepted since the last start; one is enough for LocationRestartTask to stop
	 * the client.
	 */
	public int acceptedResults = 0;

	public Context context;

	/**
	 * Synchronized so concurrent first calls build only one tracker. Later calls are ignored, even
	 * with a different context.
	 */
	public static synchronized void init(Context context) {
		if (LocationTracker.instance != null)
			return;
		Log.d(logTag, "init");
		LocationTracker.instance = new LocationTracker(context);
	}

	/**
	 * Returns null until init has run.
	 */
	public static LocationTracker getInstance() {
		return LocationTracker.instance;
	}

	/**
	 * Writes the shared static field without touching bestAccuracy, so the next fix still replaces
	 * it only by the accuracy or distance rules.
	 */
	public void setLatitude(double lat) {
		LocationTracker.latitude = lat;
	}

	public double getLatitude() {
		return LocationTracker.latitude;
	}

	public void setLongitude(double lng) {
		LocationTracker.longitude = lng;
	}

	public double getLongitude() {
		return LocationTracker.longitude;
	}

	/**
	 * Each enabled provider gets a listener stored at the same index as in providers.
	 * LocationTimeoutTask relies on that index to remove it. A disabled or missing provider is
	 * skipped and its slot is left unchanged.
	 */
	@SuppressLint("NewApi")
	public void registerProviderListeners() {
		Log.d(logTag, "get provider and register update listener");

		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> allProviders = locationManager.getAllProviders();
		Log.d(logTag, "allProviders: " + allProviders.toString());

		for (int i = 0, l = providers.length; i < l; i++) {
			String provider = providers[i];
			// Only the enabled check and the last-known lookup are guarded. A SecurityException
			// falls through and the provider is still registered below.
			try {
				boolean enabled = locationManager.isProviderEnabled(provider);
				Log.d(logTag,
						"provider=" + provider + "  enabled="
								+ enabled);
				if (!enabled) {
					continue;
				}

				// The last known location is only logged, not stored.
				Location lastKnowLocation = locationManager
						.getLastKnownLocation(provider);
				if (lastKnowLocation != null) {
					Log.d(logTag, "last know location @provider: " + provider
							+ " , lat,lng: " + lastKnowLocation.getLatitude()
							+ "," + lastKnowLocation.getLongitude());
				} else {
					Log.d(logTag, "last know location @provider: " + provider
							+ " is null");
				}
			} catch (IllegalArgumentException e) {
				// 设备没有该定位提供者，也不能为它请求更新
				continue;
			} catch (SecurityException exception) {
				// ignore Security
				// java.lang.SecurityException: "network" location provider
				// requires ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION
				// permission
			}

			Log.d(logTag, "listen provider = " + provider);

			ProviderLocationListener listener = new ProviderLocationListener(
					provider);
			// Stored even when permission is missing and no updates are requested.
			providerListeners[i] = listener;
			if (ActivityCompat.checkSelfPermission(this.context,
					android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Asks for updates at least 500 ms and 1 m apart.
				locationManager.requestLocationUpdates(provider, 500, 1, listener);
			}
		}
	}

	/**
	 * Called from ProviderLocationListener. A null location is dropped without being counted,
	 * while every non-null fix counts in hitCounts before the accuracy test, so rejected fixes
	 * count too.
	 */
	private void updateLocation(String provider, Location location) {

		if (location != null) {
			if (!hitCounts.containsKey(provider)) {
				hitCounts.put(provider, 1);
			} else {
				hitCounts.put(provider, hitCounts.get(provider) + 1);
			}
			Log.d(logTag,
					"updateLocation() location=" + location.getLatitude() + ","
							+ location.getLongitude() + " provider="
							+ provider + " accuracy="
							+ Float.toString(location.getAccuracy()) + " time="
							+ location.getTime());

			if (!shouldUpdateLocation(provider, location)) {
				Log.d(logTag, "shouldUpdateLocation=false");
				return;
			} else {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				bestAccuracy = location.getAccuracy();
				lastProvider = provider;
				notifyLocationChanged();
			}

		}
	}

	/**
	 * 有更高精确度的位置
	 */
	private static Boolean shouldUpdateLocation(String provider,
			Location location) {

		// Strictly lower, so a fix equal to bestAccuracy is rejected. Example: with a best of 20,
		// a 15 fix is accepted, and a second 15 fix is then rejected.
		if (location.getAccuracy() < bestAccuracy) {
			return true;
		}

		return false;
	}

	/**
	 * Broadcasts the stored coordinates as "lat"/"lng" extras on every accepted fix. It also
	 * clears the pending flag set by getLatLng.
	 */
	private void notifyLocationChanged() {
		// Sent for accepted fixes from either source, unlike BR_LOCATION_NOTIFY, which carries
		// every nonzero client result.
		Intent intent = new Intent("BR_CURRENT_LOCATION_NOTIFY");
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		context.sendBroadcast(intent);
		if (locationRequested) {
			Log.d(logTag, "sendBroadcast(USER_LOCATION_CHANGED)");
			locationRequested = false;
		}
	}

	@TargetApi(9)
	private void selectProvider() {
		// Asks for a fine-accuracy, low-power provider that may incur cost, chosen among enabled
		// providers by getBestProvider.
		Criteria criteria = new Criteria();
		if (Build.VERSION.SDK_INT > 9) {
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		} else {
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		}
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider = locationManager.getBestProvider(criteria, true);
	}

	public double[] getLatLng() {
		// A fresh array of latitude then longitude; both are 0.0 until the first accepted fix.
		double[] data = { latitude, longitude };
		Log.d(logTag, "getLatLng() lat,lng = " + latitude + "," + longitude);
		locationRequested = true;
		return data;
	}

	/**
	 * Order matters: context must be set first because the listeners and the client use it, and
	 * the timeout timer, whose first run fires immediately, starts only after the listeners are in
	 * providerListeners.
	 */
	private LocationTracker(Context context) {
		this.context = context;

		initFields();

		registerProviderListeners();

		setupBaiduClient();

		scheduleTimeoutTask();
	}

	private static void scheduleTimeoutTask() {
		Timer timer = new Timer();
		// First run at once, then every 10 s, on its own Timer thread.
		timer.schedule(new LocationTimeoutTask(), 0, 10000);
	}

	static void checkAcceptedResults() {
		// Uses the instance, so init must have completed before this is called.
		LocationTracker tracker = getInstance();
		if (tracker.acceptedResults > 0) {

		}
	}

	/**
	 * Bound to one provider name so that fixes can be counted per provider. Status and enable or
	 * disable callbacks are only logged.
	 */
	public class ProviderLocationListener implements LocationListener {
		private String providerName;

		public ProviderLocationListener(String providerName) {
			this.providerName = providerName;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				Log.d(logTag,
						"onLocationChanged() provider: " + providerName
								+ " , lat,lng: " + location.getLatitude()
								+ "," + location.getLongitude());
			}
			// Forwarded even when null; updateLocation drops it.
			updateLocation(providerName, location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(logTag, "onStatusChanged(" + provider + "," + status + ")");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.d(logTag, "onProviderEnabled(" + provider + ")");
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.d(logTag, "onProviderDisabled(" + provider + ")");
		}

	}

	private void initFields() {

	}

	/**
	 * Only raises a flag. LocationRestartTask starts the client on its next two-second tick,
	 * provided the client is not already running.
	 */
	public void requestLocation() {
		requestNewLocation = true;
		Log.d(logTag,"request new location.");
	}
	
	/**
	 * 百度地图定位
	 */
	private void setupBaiduClient() {
		// The client is started here directly, before the restart and periodic timers exist.
		baiduClient = new LocationClient(context);
		baiduListener = new BaiduLocationListener();
		baiduClient.registerLocationListener(baiduListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		// Scan interval of 1000 ms while the client runs.
		option.setScanSpan(1000);
		option.setIsNeedAddress(false);
		baiduClient.setLocOption(option);
		baiduClient.start();
		baiduResultCount = 0;
		acceptedResults = 0;
		
		Timer timer = new Timer();
		// First check runs at once, then every 2 s.
		timer.schedule(new LocationRestartTask(this), 0,2*1000);
		
		Timer periodicTimer = new Timer();
		// 1800*1000 ms is 30 minutes, and the first periodic restart comes only after one full
		// period.
		long updatePeriod = 1800*1000;
		periodicTimer.schedule(new LocationPeriodicTask(this), updatePeriod,updatePeriod);

		registerNetworkReceiver();
	}

	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Counted before the null check, so null callbacks also move the client toward the
			// ten-result stop.
			baiduResultCount++;
			if (location == null)
				return;

			// The radius serves as accuracy and is compared with bestAccuracy, which platform
			// fixes also set.
			float accuracy = location.getRadius();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			// A zero latitude or longitude (a failed result) is not broadcast as BR_LOCATION_NOTIFY,
			// nor accepted below.
			if (latitude != 0 && longitude != 0) {
				Intent intent = new Intent("BR_LOCATION_NOTIFY");
				intent.putExtra("lat", latitude);
				intent.putExtra("lng", longitude);
				context.sendBroadcast(intent);
			}

			// Meters from the stored point, with longitude passed before latitude to match
			// calculateDistance. Before any fix the stored point is 0,0, so the distance is large.
			double distance = calculateDistance(LocationTracker.longitude, LocationTracker.latitude,
					longitude, latitude);// 两次定位的距离

			// Example: stored accuracy 30, new radius 40 but 150 m away, so the fix is accepted
			// and bestAccuracy rises to 40. A later 35 fix at the same place then also passes.
			if (latitude != 0 && longitude != 0 && (accuracy < bestAccuracy || distance > 100)) {// 更精确或者移动了位置
				LocationTracker.latitude = latitude;
				LocationTracker.longitude = longitude;
				LocationTracker.bestAccuracy = accuracy;
				acceptedResults++;
				Log.d(logTag, "BaiduLocationApi: result is acceptable.");
				notifyLocationChanged();
			}

			if (location != null) {
				// Debug text only; the extra lines depend on getLocType.
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\ndirection : ");
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append(location.getDirection());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					// 运营商信息
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
				}
				Log.d(logTag, "BaiduLocationApi: " + sb.toString());
			}
		}
	}
	
	/**
	 * 两点间的球面距离（haversine公式），x为经度，y为纬度，单位:m
	 */
	 public static double calculateDistance(double x1, double y1, double x2,  
	            double y2) {  
	        // Sine of half the latitude difference in radians. Example: points 0.001° of latitude
	        // apart come out at about 111 m.
	        double halfLat = Math.sin((y1 - y2) * Math.PI / 180.0 / 2.0);  
	        double halfLng = Math.sin((x1 - x2) * Math.PI / 180.0 / 2.0);  
	        double h = halfLat * halfLat  
	                + Math.cos(Math.PI * y2 / 180.0) * Math.cos(Math.PI * y1 / 180.0)  
	                * halfLng * halfLng;  
	        // Central angle in radians, computed with the atan2 form of the haversine inverse.
	        double s = 2.0 * Math.atan2(Math.sqrt(h), Math.sqrt(1.0 - h));  
	        s = s * 6378140.0;// 地球半径(单位:m)  
	        return s;  
	    }
	
	/**
	 * Set by requestLocation and cleared by LocationRestartTask once it starts the client.
	 */
	boolean requestNewLocation = false;
	
	/**
	 * Millisecond time of the last network-triggered request; the starting 0 lets the first one
	 * through.
	 */
	long lastUpdateTime = 0;
	/**
	 * -1 means no known active network type.
	 */
	int networkType = -1;
	boolean networkConnected = false;
	
	/**
	 * Only networkType is seeded from the current network. networkConnected stays false, so the
	 * first broadcast reporting a connection still counts as a change and can request a location.
	 */
	private void registerNetworkReceiver() {
		// register to receive NETWORK_CHANGE msg
		ConnectivityManager cm = (ConnectivityManager) App
				.getInstance()
				.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			networkType = activeNetInfo.getType();
		}
		// The null check keeps repeated calls from registering a second receiver on the
		// application object.
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver(this);
			App.getInstance().registerReceiver(networkReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
	
}
