/*
 * Stand-in, not the Baidu location SDK: its store of location records, here only the record type
 * that LocationState keeps (com/baidu/location/sensor/LocationState). No store is kept; nothing
 * here reads a device.
 */
package com.baidu.location.sensor;

public class LocationStore {

	public static class LocationData {
	}
}
