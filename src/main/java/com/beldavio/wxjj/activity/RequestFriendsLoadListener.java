/*
 * Callbacks of the task that loads pending friend requests. Start shows a loading overlay.
 * Success, error and cancel each dismiss it and then switch the activity to the request list, the
 * refresh view or the no-data view.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.FriendList;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

// 朋友验证-加载好友申请
final class RequestFriendsLoadListener extends BaseTask {

	// 朋友验证
	final RequestFriendsActivity activity;

	private Context context;

	private ProgressOverlayView loadingDialog = null;

	public RequestFriendsLoadListener(final RequestFriendsActivity activity,
			final Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onStart() {
		tag = "FriendOnTaskListener";
		super.onStart();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		this.loadingDialog = new ProgressOverlayView(context,
				activity.getResources().getString(R.string.loading));
		this.loadingDialog.show();
	}

	@Override
	public final void onSuccess(final Object result) {
		super.onSuccess(result);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (result != null) {
			final FriendList friendList = (FriendList) result;
			if (friendList.users != null) {
				// With more than one user, the first entry is dropped; a list of exactly one is
				// kept whole. For example, 3 users show 2 and 1 user shows 1.
				if (friendList.users.size() > 1) {
					friendList.users.remove(0);
				}
				// An empty or null user list closes the screen, while a null result changes
				// nothing.
				if (friendList.users.size() > 0) {
					// The database sync runs before the list is shown and filled.
					activity.synchronizeDb();
					RequestFriendsActivity.showRequestList(activity);
					RequestFriendsActivity.setRequestList(activity, friendList.users);
				} else {
					activity.finish();
				}
			} else {
				activity.finish();
			}
		}
	}

	@Override
	public final void onError(final Throwable tr) {
		super.onError(tr);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		RequestFriendsActivity.showRefresh(activity);
		ToastUtils.show(context, R.string.loadingFail);
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		RequestFriendsActivity.showNoData(activity);
		ToastUtils.show(context, R.string.loadingFail);
	}
}
