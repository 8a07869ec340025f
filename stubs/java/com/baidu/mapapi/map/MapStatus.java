// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A snapshot of the map's zoom level and centre. */
public class MapStatus {
	/**
	 * The SDK's status also holds rotation, overlook and bounds.
	 */
	public final float zoom;
	public final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
