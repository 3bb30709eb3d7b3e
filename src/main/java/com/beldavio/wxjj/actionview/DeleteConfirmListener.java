/*
 * Positive-button handler of the confirmation built in ProfileActionView.showDeleteDialog; it
 * hides the dialog and performs the deletion that the dialog asked about.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.TaskExecutor;

final class DeleteConfirmListener implements
		android.view.View.OnClickListener {

	final ProfileActionView profileView;

	final ConfirmDialog dialog;

	final String relation;

	DeleteConfirmListener(ProfileActionView profileActionView,
			ConfirmDialog confirmDialog, String relation) {
		this.profileView = profileActionView;
		this.dialog = confirmDialog;
		this.relation = relation;
	}

	@Override
	public final void onClick(View v) {
		dialog.hide();
		// A non-empty relation removes the friend via FriendActionTask with action "2", and does
		// nothing when no user id is set. A null or empty relation deletes the chat history
		// instead.
		if (!TextUtils.isEmpty(relation)) {
			if (!TextUtils.isEmpty(profileView.userId)) {
				TaskExecutor.execute(new FriendActionTask(profileView.getContext(), new FriendActionCallback(profileView, profileView.getContext(), "2")), profileView.userId, "2");
			}
		} else {
			TaskExecutor.execute(new DeleteChatTask(profileView, profileView.getContext(), profileView.profileInfo));
		}
	}
}
