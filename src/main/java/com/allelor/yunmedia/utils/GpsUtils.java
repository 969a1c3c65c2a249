/*
 * Reads the newest cached location without asking for a new one, preferring the GPS provider over
 * the network provider.
 */
package com.allelor.yunmedia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsUtils {

	private Context mContext;

	public GpsUtils(Context context) {
		mContext = context;
	}

	/**
	 * 获得最后已知的位置 "纬度,经度"，没有则返回 ""
	 */
	public String getLocaltion() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return "";
		}
		// Doubles are joined through their string form, so 22.5 and 114.0 give "22.5,114.0".
		return location.getLatitude() + "," + location.getLongitude();
	}
}
