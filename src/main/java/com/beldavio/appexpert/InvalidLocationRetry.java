/*
 * Runnable posted two seconds after the first location whose type code is not accepted; it
 * requests another fix and logs the result.
 */
package com.beldavio.appexpert;

import android.util.Log;

final class InvalidLocationRetry implements Runnable {

	final LocationListener listener;

	InvalidLocationRetry(LocationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		Log.d(GlobalApplication.logTag,
				String.format("3 requestLocation result=%s", new Object[] { Integer.valueOf(listener.application.locationClient.requestLocation()) }));
	}
}
