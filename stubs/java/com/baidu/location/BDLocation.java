// Stand-in for the Baidu location SDK's location fix, only the members this app reads.
// LocationClient fills it from the device's own location services.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The street address, or "" when none is known. */
	public String getAddrStr() {
		return addrStr;
	}
}
