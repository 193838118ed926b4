/*
 * Answers whether the device is online, using the ConnectivityManager's active network.
 */
package com.dalriro.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

	/**
	 * True when the device has an active network and it is connected.
	 */
	public static boolean isInternetOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// No active network gives null, which reads as offline; a network that is present but not
		// connected also gives false.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
