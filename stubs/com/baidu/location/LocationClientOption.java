// Stand-in for the Baidu location SDK's LocationClientOption: how often LocationClient reports and whether fixes carry an address.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean needAddress;

	// The stand-in has one source and one coordinate system, so GPS, coordinate type and product name change nothing.
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setProdName(String name) {
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
