// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.map;

/** A line overlay (only its type is used). */
public class Polyline extends Overlay {
}
