// Stand-in for the location SDK (com.baidu.location): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean openGps;
	/**
	 * This is stored but never read, so fixes keep Android's coordinates, unlike the SDK, which
	 * converts them to this type.
	 */
	String coorType;
	LocationMode locationMode;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
