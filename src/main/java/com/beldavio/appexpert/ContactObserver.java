/*
 * Reacts to any change reported for a watched content source by reloading the floating view's
 * latest message. Notifications arrive through a Handler bound to the looper of the thread that
 * builds this observer.
 */
package com.beldavio.appexpert;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class ContactObserver extends ContentObserver {

	final FloatingViewNew floatingView;

	public ContactObserver(FloatingViewNew floatingView) {
		super(new Handler());
		this.floatingView = floatingView;
	}

	public final void onChange(boolean selfChange) {
		Log.d(FloatingViewNew.logTag, "ContactObserver.onChange: " + selfChange);
		floatingView.loadLatestMessage();
	}
}
