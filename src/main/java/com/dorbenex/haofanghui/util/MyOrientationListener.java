/*
 * Turns orientation-sensor events into heading callbacks. start() registers this object with the
 * system sensor service at UI rate, and onSensorChanged filters the first value and passes it to
 * the listener. stop() unregisters it again, and does nothing if start() found no sensor service.
 */
package com.dorbenex.haofanghui.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device heading (degrees) from the orientation sensor while started.
 */
public class MyOrientationListener implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	/**
	 * Last heading passed on. It starts at 0, so a first reading within one degree of 0 is never
	 * reported.
	 */
	private float lastX;
	private onOrientationListener listener;

	public MyOrientationListener(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		// Only moves of more than one degree from the last report get through. For example, with
		// lastX 10.0, a reading of 10.8 is dropped, while 11.2 is passed on and becomes lastX.
		if (Math.abs(x - lastX) > 1.0) {
			lastX = x;
			if (listener != null) {
				listener.onOrientationChanged(x);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(onOrientationListener listener) {
		this.listener = listener;
	}

	public interface onOrientationListener {
		void onOrientationChanged(float x);
	}
}
