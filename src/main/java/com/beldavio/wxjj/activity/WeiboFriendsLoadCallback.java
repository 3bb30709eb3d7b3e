/*
 * Callback for loading the Weibo friends list. It shows a progress overlay while loading and
 * dismisses it on success, failure or cancel, then tells the activity to show the list, the empty
 * state or a refresh prompt. Each override also calls the BaseTask version: onSuccess calls it
 * first, and onStart, onError and onCancel call it after their own work.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.FriendList;
import com.beldavio.wxjj.utils.ToastUtils;

final class WeiboFriendsLoadCallback extends com.beldavio.wxjj.task.BaseTask {
	WeiboFriendsLoadCallback(WeiboFriendsActivity activity) {
		this.activity = activity;
	}

	final WeiboFriendsActivity activity;

	ProgressOverlayView progressDialog = null;

	@Override
	public final void onStart() {
		// The overlay is kept in a field so the later callbacks can dismiss it; they check for
		// null in case onStart never ran.
		progressDialog = new ProgressOverlayView(this.activity
				.getApplicationContext(), this.activity.getResources().getString(
				R.string.loading));
		progressDialog.show();
		super.onStart();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if (progressDialog != null)
			progressDialog.dismiss();
		// A null result does nothing more; a non-empty friends list goes through showList and
		// setFriends, an empty one through showNoData.
		if (paramObject != null) {
			FriendList localObject = (FriendList) paramObject;
			if ((localObject.users != null)
					&& (localObject.users.size() > 0)) {
				WeiboFriendsActivity.showList(this.activity);
				// showList runs before setFriends hands the loaded users to the activity.
				WeiboFriendsActivity.setFriends(this.activity,
						localObject.users);
			} else {
				WeiboFriendsActivity.showNoData(this.activity);
			}
		}
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		if (progressDialog != null)
			progressDialog.dismiss();
		ToastUtils.show(this.activity.getApplicationContext(), R.string.loadingFail);
		// Failure and cancel share the loadingFail toast but call different hooks: showRefresh
		// here, showNoData on cancel.
		WeiboFriendsActivity.showRefresh(this.activity);
		super.onError(paramThrowable);
	}

	@Override
	public final void onCancel() {
		if (progressDialog != null)
			progressDialog.dismiss();
		WeiboFriendsActivity.showNoData(this.activity);
		ToastUtils.show(this.activity.getApplicationContext(), R.string.loadingFail);
		super.onCancel();
	}
}
