// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

/** Something added to the map (see BaiduMap.addOverlay). */
public abstract class Overlay {
}
