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
		// The overlay uses the application context, not the activity, and is shown before
		// super.onStart runs.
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
		// A null result does nothing more; a non-empty friends list goes through access$600 and
		// access$700, an empty one through access$800.
		if (paramObject != null) {
			FriendList localObject = (FriendList) paramObject;
			if ((localObject.users != null)
					&& (localObject.users.size() > 0)) {
				WeiboFriendsActivity.access$600(this.activity);
				WeiboFriendsActivity.access$700(this.activity,
						localObject.users);
			} else {
				WeiboFriendsActivity.access$800(this.activity);
			}
		}
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		if (progressDialog != null)
			progressDialog.dismiss();
		ToastUtils.show(this.activity.getApplicationContext(), R.string.loadingFail);
		// Failure and cancel share the loadingFail toast but call different hooks: access$900
		// here, access$800 on cancel.
		WeiboFriendsActivity.access$900(this.activity);
		super.onError(paramThrowable);
	}

	@Override
	public final void onCancel() {
		if (progressDialog != null)
			progressDialog.dismiss();
		WeiboFriendsActivity.access$800(this.activity);
		ToastUtils.show(this.activity.getApplicationContext(), R.string.loadingFail);
		super.onCancel();
	}
}
