/*
 * When run, shows a short toast made of the app_name string and a fixed sentence, using the held
 * floating view as its context.
 */
package com.beldavio.appexpert;

import android.widget.Toast;

final class ShowDemoToastTask implements Runnable {
	final FloatingViewNew floatingView;

	ShowDemoToastTask(FloatingViewNew floatingview) {
		floatingView = floatingview;
	}

	@Override
	public final void run() {
		Toast.makeText(floatingView, floatingView.getString(R.string.app_name) + " is a demonstration of StandOut.", Toast.LENGTH_SHORT).show();
	}
}
