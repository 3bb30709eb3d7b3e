/*
 * Close button of the bring-to-top screen. A click finishes the activity without logging any
 * event.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

// 自主顶贴-关闭
final class SelfBringTopCloseListener implements View.OnClickListener {

	// 自主顶贴
	final SelfBringTopActiviity activity;

	SelfBringTopCloseListener(final SelfBringTopActiviity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
