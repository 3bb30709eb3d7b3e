/*
 * When run, shows a short toast saying there are no settings, using the floating view held from
 * construction as its context.
 */
package com.beldavio.appexpert;

import android.widget.Toast;

final class ShowNoSettingsToastTask implements Runnable {
	final FloatingViewNew floatingView;

	ShowNoSettingsToastTask(FloatingViewNew floatingview) {
		floatingView = floatingview;
	}

	@Override
	public final void run() {
		Toast.makeText(floatingView, "There are no settings.", Toast.LENGTH_SHORT).show();
	}
}
