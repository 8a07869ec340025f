// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** Nothing to set up: the stand-in needs no key, engine or network. */
	public static void initialize(Context context) {
	}
}
