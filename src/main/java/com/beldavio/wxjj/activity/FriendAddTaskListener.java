/*
 * Runs as the task callback for adding a friend from a friend-request adapter. A progress overlay
 * is shown on start and dismissed on every outcome, and each outcome ends with a toast.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

// 朋友验证-添加聪友-任务
final class FriendAddTaskListener extends BaseTask {

	// 朋友验证-添加聪友
	final FriendRequestAdapter adapter;

	private ProgressOverlayView loadingDialog = null;

	private Context context;

	public FriendAddTaskListener(final FriendRequestAdapter adapter,
			final Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final void onStart() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Dismissing any earlier overlay first keeps a repeated start from leaving one stuck on
		// screen.
		this.loadingDialog = new ProgressOverlayView(context,
				adapter.activity.getResources().getString(
						R.string.addLoading));
		this.loadingDialog.show();
	}

	@Override
	public final void onSuccess(final Object result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (result != null) {
			String message = (String) result;
			if (message.contains("@")) {
				// Limit -1 keeps empty parts, so rus[1] exists whenever "@" is present; "1@Added"
				// toasts "Added" and calls initHandler.
				final String[] rus = message.split("@", -1);
				message = rus[1];
				if (rus[0].equals(String.valueOf(1))) {
					this.adapter.activity.initHandler();
				}
			}
			ToastUtils.show(context, message);
		}
	}

	@Override
	public final void onError(final Throwable tr) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ToastUtils.show(context, R.string.addfail);
	}

	@Override
	public final void onCancel() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Cancellation gives the same failure toast as an error.
		ToastUtils.show(context, R.string.addfail);
	}
}
