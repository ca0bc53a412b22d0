/*
 * Holds the most recent location fix, its data record, timestamp and address in static fields, so
 * any caller can read what another caller stored. Each value is set and read on its own.
 */
package com.baidu.location.sensor;

import android.location.Location;

public class LocationState {

	private static Location location;
	private static LocationStore.LocationData data;
	/**
	 * Stays 0 until setTime is called. The other fields stay null until they are set.
	 */
	private static long time;
	private static String address;

	public static LocationStore.LocationData getData() {
		return data;
	}
	public static void setTime(long time) {
		LocationState.time = time;
	}
	public static void setLocation(Location location) {
		LocationState.location = location;
	}
	public static void setAddress(String address) {
		LocationState.address = address;
	}
	public static void setData(LocationStore.LocationData data) {
		LocationState.data = data;
	}
	public static String getAddress() {
		return address;
	}
	public static long getTime() {
		return time;
	}
	public static Location getLocation() {
		return location;
	}

}
