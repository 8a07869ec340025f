// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

/** The description of an overlay; BaiduMap.addOverlay turns it into the Overlay. */
public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
