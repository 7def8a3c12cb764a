/*
 * Offers one shared instance whose isOnline asks the ConnectivityManager about the active network.
 */
package com.telvira.custom.keyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class Custom_AppStatus {

	private static Custom_AppStatus instance = new Custom_AppStatus();

	/**
	 * Returns the same instance whatever context is passed; the context is not kept.
	 */
	public static Custom_AppStatus getInstance(Context context) {
		return instance;
	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
