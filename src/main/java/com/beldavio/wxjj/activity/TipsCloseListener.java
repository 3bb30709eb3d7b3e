/*
 * Close button of the tips screen. A click calls the activity's initHandler, exactly as
 * TipsActionListener does.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

// 提示信息按钮
final class TipsCloseListener implements View.OnClickListener {

	// 提示信息
	final TipsActivity activity;

	TipsCloseListener(final TipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.initHandler();
	}
}
