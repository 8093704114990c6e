package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the Baidu location SDK, which is not served: a fix taken from a platform Location. */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
	}

	public int getLocType() {
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			return TypeGpsLocation;
		}
		if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
			return TypeNetWorkLocation;
		}
		return 0;
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}

	public float getDirection() {
		return location.getBearing();
	}

	public int getOperators() {
		return 0;
	}
}
