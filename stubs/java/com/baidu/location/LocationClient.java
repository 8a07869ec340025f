// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives the location from a setting instead of a device: system properties stub.location.lat and
 * stub.location.lng (default 34.7466, 113.6254), accuracy 30 m. start() delivers a fix to the listeners on
 * the main looper, then again every scan span while started.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("stub.location.lat", "34.7466")),
			        Double.parseDouble(System.getProperty("stub.location.lng", "113.6254")), 30f);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			// Any span above 0 repeats here, whereas the real SDK treats spans under 1000 ms as
			// one fix.
			if (started && option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
