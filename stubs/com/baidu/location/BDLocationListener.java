/*
 * Stand-in, not the Baidu location SDK: the listener the LocationClient stand-in calls.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
