// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

/** A place shown on the base map itself (only its type is used). */
public class MapPoi {
}
