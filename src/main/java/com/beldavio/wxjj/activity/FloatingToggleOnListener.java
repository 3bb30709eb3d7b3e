/*
 * Toggles the floating-window flag of one app row on the settings screen. Turning it off goes
 * through a confirm dialog whose OK button runs FloatingToggleOffListener with this object.
 * Turning it on happens at once. Either path saves the AppInfo, swaps the toggle's icon and
 * broadcasts the package name with the new flag.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class FloatingToggleOnListener implements View.OnClickListener {
	final SettingActivity activity;

	final AppInfo item;

	final SettingViewHolder holder;

	FloatingToggleOnListener(final SettingActivity activity,
			final AppInfo item, final SettingViewHolder holder) {
		this.activity = activity;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		// While the flag is enabled, nothing changes until the user confirms. Cancel has a null
		// listener, so it only closes the dialog.
		if (item.floatingEnabled) {
			final ConfirmDialog dialog = new ConfirmDialog(activity);
			// 确定
			dialog.setPositiveButton(R.string.ok, new FloatingToggleOffListener(this));

			// 取消关闭
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.setMessage(activity.getString(R.string.close_wanyou_dialog,
					item.name));
			dialog.show();
		} else {
			StatisticsUtils.onEvent(activity, "Floatingset_Click_open_floating");
			// The flag is set before the save and before it is put in the intent, so both carry
			// true.
			item.floatingEnabled = true;
			AppHelper.saveAppMeta(activity, item);
			holder.toggle
					.setBackgroundResource(R.drawable.ico_choose_p);
			final Intent intent = new Intent("com.beldavio.wxjj.action.TOGGLE_APP");
			intent.putExtra("EXTRA_MSG_PACKAGE", item.packageName);
			intent.putExtra("EXTRA_MSG_TOGGLE", item.floatingEnabled);
			GlobalApplication.instance.sendBroadcast(intent);
		}
	}
}
