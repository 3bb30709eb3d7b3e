package com.beldavio.wxjj.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active connection's kind.
 */
public final class NetworkState {

	/**
	 * WIFI for a Wi-Fi connection, MOBILE for any other connected network, NOTHING when nothing
	 * is connected or the state can't be read.
	 */
	public static NetworkType getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return NetworkType.NOTHING;
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NetworkType.WIFI;
			}
			return NetworkType.MOBILE;
		} catch (Exception e) {
			e.printStackTrace();
			return NetworkType.NOTHING;
		}
	}
}
