/*
 * Reports whether the device has an active network, and can optionally tell the user with a short
 * toast when it does not.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

public class InternetConnection {
	
	public static boolean isInternetConnected(Activity activity, boolean showToastIfDoesntHave){
		boolean isInternetAvailable = false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// Only the presence of an active network is checked, not whether that network can reach
		// the Internet.
		if (activeNetworkInfo != null) {
			isInternetAvailable = true;
		} else {
			if(showToastIfDoesntHave){
				// The message text is looked up by key in LabelsDataManager.
				Toast.makeText(
						activity,
						LabelsDataManager.getInstance().getLabel("no_internet_connection_toast_message"),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		return isInternetAvailable;
	}

}
