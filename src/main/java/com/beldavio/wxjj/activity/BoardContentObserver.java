/*
 * Watches a content source for changes and, on each change, posts a BoardContentRunnable to the
 * board activity's UI thread, where the board gets refreshed.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;

final class BoardContentObserver extends ContentObserver {

	public BoardContentObserver(ChangbaBoardActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	final ChangbaBoardActivity activity;

	@Override
	public final void onChange(boolean selfChange) {
		try {
			this.activity.runOnUiThread(new BoardContentRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
