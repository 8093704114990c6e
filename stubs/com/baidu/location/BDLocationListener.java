package com.baidu.location;

/** Stand-in for the Baidu location SDK, which is not served: see LocationClient. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
