package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.R;

public class ScreenHelper {

	/**
	 * Return if the device is a Tablet or not
	 * 
	 * @param activity
	 * 
	 * @return boolean - true if it is a tablet false otherwise
	 */
	public static boolean isTablet(Activity activity) {

		// Anything other than the "phone" resource value counts as a tablet, including unknown
		// values.
		return !(activity
				.getString(R.string.screen_type).equals("phone"));
	}
	
	/**
	 * Return if the device is 10-inch Tablet or not
	 * 
	 * @param activity
	 * 
	 * @return boolean - true if it is a 10-inch tablet false otherwise
	 */
	public static boolean isTabletTenInch(Activity activity) {

		// Exact match on the resource value chosen by the device's resource qualifiers.
		return (activity
				.getString(R.string.screen_type).equals("10-inch-tablet"));
	}
	
	/**
	 * Return if the device is 7-inch Tablet or not
	 * 
	 * @param activity
	 * 
	 * @return boolean - true if it is a 7-inch tablet false otherwise
	 */
	public static boolean isTabletSevenInch(Activity activity) {

		return (activity
				.getString(R.string.screen_type).equals("7-inch-tablet"));
	}

}
