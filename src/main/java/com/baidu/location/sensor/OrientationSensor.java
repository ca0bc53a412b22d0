/*
 * Tracks the device's compass heading from the rotation-vector sensor through one shared instance.
 * start registers the instance as a listener, and stop unregisters it. Each sensor event is turned
 * into a rotation matrix and orientation angles, and the azimuth is stored in whole degrees from 0
 * to 359 for getAzimuth.
 */
package com.baidu.location.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import com.baidu.location.ServiceContextHolder;

public class OrientationSensor implements SensorEventListener, SensorModule.SensorCallback {

	/**
	 * Static, so the last heading stays readable after stop and across any instance.
	 */
	private static float azimuth;
	private boolean running;

	float[] rotationMatrix = new float[9];
	float[] rotationVector;

	SensorManager sensorManager; // 系统传感器管理接口

	private static OrientationSensor instance;

	public static OrientationSensor getInstance() {
		if (instance == null) {
			instance = new OrientationSensor();
		}
		return instance;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public synchronized void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			// Clearing the manager makes the next start look up the system sensor service again.
			sensorManager = null;
		}
	}

	public synchronized void start() {
		if (sensorManager == null)
			sensorManager = (SensorManager) ServiceContextHolder.getServiceContext()
					.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * 方向传感器是否开启
	 * @return boolean
	 */
	public boolean isRunning() {
		// Only setRunning changes this flag. start and stop leave it untouched.
		return running;
	}

	/**
	 * 设置方向传感器是否开启
	 * @param running 是否开启
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ROTATION_VECTOR:
			// Copies the values so the stored vector does not depend on the event object.
			rotationVector = event.values.clone();
			break;
		}
		// Stays null until the first rotation-vector event, so earlier events leave azimuth
		// unchanged.
		if (rotationVector != null) {
			float[] rotationMatrix = new float[9];
			SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

			float[] orientationValues = new float[3];
			SensorManager.getOrientation(rotationMatrix, orientationValues);

			// 获得与正北方向的夹角Z轴
			azimuth = (float) Math.toDegrees(orientationValues[0]);
			// Maps negative angles into the 0 to 360 range and drops the fraction. For example,
			// -90.4 becomes 269.6, which floors to 269.
			azimuth = (float) Math.floor(azimuth >= 0d ? azimuth : azimuth + 360);
		}
	}
}
