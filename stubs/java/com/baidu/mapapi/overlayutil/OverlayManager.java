// Plain stand-in for the map SDK's overlay helper (no drawing, no GPS, no network); replaces the vendor's
// sample class that apps copy.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

/** A group of overlays: adds the subclass's overlay options to a map and fits the map to its markers. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays to add; null adds nothing. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * The SDK's sample class first removes the overlays of an earlier call; here each call adds to
	 * the list, and zoomToSpan fits them all.
	 */
	public final void addToMap() {
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions o : options) {
			overlays.add(baiduMap.addOverlay(o));
		}
	}

	/** Centres the map on the middle of the markers' bounds at the closest zoom that shows them all. */
	public void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		boolean any = false;
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				LatLng p = ((Marker) o).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
				any = true;
			}
		}
		if (!any) {
			return;
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		// The bounds are centred, so they fit once their south-west corner is right of the left edge and
		// their north-east corner is below the top edge.
		for (int z = 21; z >= 3; z--) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(z));
			Projection projection = baiduMap.getProjection();
			Point sw = projection.toScreenLocation(new LatLng(minLat, minLng));
			Point ne = projection.toScreenLocation(new LatLng(maxLat, maxLng));
			if (sw.x >= 0 && ne.y >= 0) {
				break;
			}
		}
	}
}
