// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen pixels to map points and back, for the map status it was made with: a linear mapping in which
 * the centre is the middle of the view and 360 degrees span 256 * 2^zoom pixels.
 */
public class Projection {
	private final LatLng center;
	private final double degreesPerPixel;
	private final int width, height;

	Projection(LatLng center, float zoom, int width, int height) {
		this.center = center;
		// The SDK uses a Mercator projection, whose latitude scale grows away from the equator;
		// here both axes share one scale.
		this.degreesPerPixel = 360.0 / (256.0 * Math.pow(2, zoom));
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		int x = (int) Math.round(width / 2.0 + (latLng.longitude - center.longitude) / degreesPerPixel);
		int y = (int) Math.round(height / 2.0 - (latLng.latitude - center.latitude) / degreesPerPixel);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point point) {
		double lng = center.longitude + (point.x - width / 2.0) * degreesPerPixel;
		double lat = center.latitude - (point.y - height / 2.0) * degreesPerPixel;
		return new LatLng(lat, lng);
	}
}
