/*
 * Watches a content source for changes and, on each change, posts a MembersContentRunnable to the
 * members activity's UI thread so that refreshMembers runs there.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;

final class MembersContentObserver extends ContentObserver {

	public MembersContentObserver(ChangbaMembersActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	final ChangbaMembersActivity activity;

	@Override
	public final void onChange(boolean selfChange) {
		try {
			activity.runOnUiThread(new MembersContentRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
