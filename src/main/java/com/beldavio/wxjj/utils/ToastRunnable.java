package com.beldavio.wxjj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast when run, for posting to a UI thread.
 */
final class ToastRunnable implements Runnable {
	private final Context context;
	private final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
