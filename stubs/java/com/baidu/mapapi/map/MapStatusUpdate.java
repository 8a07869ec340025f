// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of map status: a zoom step, a zoom level or a new centre (made by MapStatusUpdateFactory). */
public class MapStatusUpdate {
	final float zoomBy;
	final Float zoomTo;
	final LatLng target;

	MapStatusUpdate(float zoomBy, Float zoomTo, LatLng target) {
		this.zoomBy = zoomBy;
		this.zoomTo = zoomTo;
		this.target = target;
	}
}
