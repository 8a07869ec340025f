// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

/** The map's view: holds its BaiduMap and the built-in zoom buttons (a ZoomControls child). */
public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new BaiduMap(this);
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is drawn, so there is nothing to resume, pause or release. */
	public void onResume() {
	}

	/**
	 * In the SDK, onPause and onResume stop and restart the map's drawing, and onDestroy frees the
	 * map.
	 */
	public void onPause() {
	}

	public void onDestroy() {
	}
}
