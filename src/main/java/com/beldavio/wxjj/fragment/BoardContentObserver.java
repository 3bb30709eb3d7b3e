/*
 * Watches content changes for a board fragment and, on each change, posts a board refresh to the
 * UI thread of the fragment's activity.
 */
package com.beldavio.wxjj.fragment;

import android.database.ContentObserver;

final class BoardContentObserver extends ContentObserver {
	final ChangbaBoardFragment board;

	public BoardContentObserver(
			ChangbaBoardFragment paramChangbaBoardFragment) {
		// The observer's callbacks are delivered through the fragment's handler.
		super(paramChangbaBoardFragment.handler);
		this.board = paramChangbaBoardFragment;
	}

	@Override
	public final void onChange(boolean paramBoolean) {
		try {
			// onChange may run off the UI thread, so the refresh is posted through runOnUiThread.
			// Any exception, such as one from a null activity, is only printed.
			this.board.activity.runOnUiThread(new BoardRefreshRunnable(this));
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
