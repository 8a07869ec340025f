// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * Stored but never read by this stub; the real SDK applies them.
	 */
	String coorType;
	boolean needAddress;
	boolean openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Milliseconds between fixes; 0 gives one fix per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
