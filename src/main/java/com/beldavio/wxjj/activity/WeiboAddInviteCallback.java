/*
 * Task callbacks for an add-friend or invite request. A progress overlay is shown on start and
 * dismissed on every outcome, and the toast is chosen by action ("add" or "invite"). Any other
 * action string only dismisses the overlay.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.R;

final class WeiboAddInviteCallback extends com.beldavio.wxjj.task.BaseTask {
	private com.beldavio.appexpert.ProgressOverlayView progressDialog;

	public WeiboAddInviteCallback(WeiboFriendsActivity activity, Context context, String action) {
		this.activity = activity;
		progressDialog = null;
		this.context = context;
		this.action = action;
	}

	final WeiboFriendsActivity activity;

	private Context context;

	private String action;

	@Override
	public final void onStart() {
		// If onStart runs again on this instance, the earlier overlay is closed before being
		// replaced.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = new com.beldavio.appexpert.ProgressOverlayView(context,
				this.activity.getResources().getString(R.string.addLoading));
		progressDialog.show();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		if (progressDialog != null)
			progressDialog.dismiss();
		// A null result shows no toast.
		if (paramObject != null) {
			String str = (String) paramObject;
			// Example: "ok@Added" becomes "Added", and "a@b@c" keeps only "b". Only "add" shows
			// this text; "invite" shows a fixed string.
			if (str.contains("@"))
				str = str.split("@", -1)[1];
			if (action.equals("add"))
				com.beldavio.wxjj.utils.ToastUtils.show(context, str);
			else if (action.equals("invite"))
				com.beldavio.wxjj.utils.ToastUtils.show(context, R.string.inviteSucc);
		}
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (action.equals("add"))
			com.beldavio.wxjj.utils.ToastUtils.show(context, R.string.addfail);
		else if (action.equals("invite"))
			com.beldavio.wxjj.utils.ToastUtils.show(context, R.string.invitefail);
	}

	@Override
	public final void onCancel() {
		// Cancellation shows the same failure toasts as onError.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (action.equals("add"))
			com.beldavio.wxjj.utils.ToastUtils.show(context, R.string.addfail);
		else if (action.equals("invite"))
			com.beldavio.wxjj.utils.ToastUtils.show(context, R.string.invitefail);
	}
}
