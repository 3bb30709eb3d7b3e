/*
 * Sends guild invitations behind a progress overlay created in onStart. Success closes the invite
 * screen and shows a success toast. Error and cancellation dismiss the overlay and show a failure
 * toast, but leave the screen open.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

final class GuildInviteSendTask extends BaseTask {
	final GuildInviteActivity activity;
	ProgressOverlayView progressOverlay = null;

	GuildInviteSendTask(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		progressOverlay = new ProgressOverlayView(
				activity.getApplicationContext(), activity.getResources()
						.getString(R.string.inviteing));
		progressOverlay.show();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}

		// The toast is built from the application context, not from the activity finished just
		// above.
		activity.finish();
		ToastUtils.show(activity.getApplicationContext(), R.string.inviteSucc);
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		super.onError(paramThrowable);
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}

		ToastUtils.show(activity.getApplicationContext(), R.string.invitefail);
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}

		ToastUtils.show(activity.getApplicationContext(), R.string.invitefail);
	}
}
