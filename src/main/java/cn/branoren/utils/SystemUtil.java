/*
 * Checks connectivity through ConnectivityManager's active network.
 */
package cn.branoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtil {

	/**
	 * True when a network is connected; with wifiOnly, only a Wi-Fi network counts.
	 */
	public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No service or no active network gives false; with wifiOnly, a connected mobile network
		// also gives false.
		return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
	}
}
