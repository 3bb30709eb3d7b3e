/*
 * Content observer tied to a menu fragment that, on any change, posts a DelayedRefreshRunnable to
 * the UI thread of the fragment's activity.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;

/**
 * 监听内容变化，在界面线程中刷新
 */
final class BaseMenuObserver extends ContentObserver {
	final BaseMenuFragment fragment;

	public BaseMenuObserver(BaseMenuFragment fragment) {
		// Change callbacks are delivered through the fragment's handler.
		super(fragment.handler);
        this.fragment = fragment;
	}

	@Override
	public final void onChange(boolean selfChange) {
        try {
            // With no activity there is no UI thread to post to, so the change is dropped.
            if (this.fragment.activity != null) {
                this.fragment.activity.runOnUiThread(new DelayedRefreshRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
