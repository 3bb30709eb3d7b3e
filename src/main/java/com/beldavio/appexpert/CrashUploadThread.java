package com.beldavio.appexpert;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, from a thread of its own while the crash is still being written down, that the
 * app is about to close.
 */
final class CrashUploadThread extends Thread {

	final CrashHandler handler;

	CrashUploadThread(CrashHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		Looper.prepare();
		Toast.makeText(handler.context, R.string.crash_exit, Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
