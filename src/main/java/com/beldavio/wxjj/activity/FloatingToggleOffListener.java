/*
 * Confirm action of the dialog that turns off the floating window for one app. It reuses the
 * activity, AppInfo and row holder of the FloatingToggleOnListener that opened the dialog, so both
 * listeners work on the same state.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 确定关闭玩友
final class FloatingToggleOffListener implements View.OnClickListener {
	final FloatingToggleOnListener onListener;

	FloatingToggleOffListener(final FloatingToggleOnListener onListener) {
		this.onListener = onListener;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(
				onListener.activity,
				"Floatingset_Click_close_floating");
		// The flag is cleared, saved and shown as the unchecked icon before the broadcast, so the
		// intent carries the new false value.
		onListener.item.floatingEnabled = false;
		AppHelper.saveAppMeta(onListener.activity,
				onListener.item);
		onListener.holder.toggle
				.setBackgroundResource(R.drawable.ico_choose);
		final Intent intent = new Intent(
				"com.beldavio.wxjj.action.TOGGLE_APP");
		intent.putExtra("EXTRA_MSG_PACKAGE",
				onListener.item.packageName);
		intent.putExtra("EXTRA_MSG_TOGGLE",
				onListener.item.floatingEnabled);
		GlobalApplication.instance
				.sendBroadcast(intent);
	}
}
