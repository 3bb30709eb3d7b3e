/*
 * Back button of the floating-window settings screen: it logs an analytics event, then finishes
 * the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

// 玩友设置后退功能
final class SettingBackListener implements View.OnClickListener {

	// 浮动应用
	final SettingActivity activity;

	SettingBackListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(activity, "Floatingset_Click_header_back");
		activity.finish();
	}
}
