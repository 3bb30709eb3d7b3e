/*
 * Runnable posted two seconds after the first null location fix; it asks the location client for
 * another fix and logs the request's result code.
 */
package com.beldavio.appexpert;

import android.util.Log;

final class FirstLocationRetry implements Runnable {

	final LocationListener listener;

	FirstLocationRetry(LocationListener listener) {
		this.listener = listener;
	}

	public final void run() {
		Log.d(GlobalApplication.logTag,
				String.format("1 requestLocation result=%s", new Object[] { Integer.valueOf(listener.application.locationClient.requestLocation()) }));
	}
}
