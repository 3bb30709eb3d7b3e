/*
 * Deletes the stored chat history for one profile in the background while a progress dialog shows.
 * onPreExecute opens the dialog and doInBackground calls ChatProvider.deleteByFid. onPostExecute
 * closes the dialog and shows a success or failure toast based on the inherited success flag.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

public final class DeleteChatTask extends ProgressAsyncTask {

	final ProfileActionView profileView;
	
	private Context context;
	private UserProfile profileInfo;

	public DeleteChatTask(ProfileActionView profileActionView, Context context, UserProfile profileInfo) {
		this.profileView = profileActionView;
		this.context = context;
		this.profileInfo = profileInfo;
	}

	@Override
	protected void onPreExecute() {
		showDialog(this.profileView.getContext(), R.string.prof_deleMessage);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return deleteChatHistory();
	}

	/**
	 * Always returns null; the outcome is carried only by the success flag, and an exception is
	 * reported through setFailure.
	 */
	private UserProfile deleteChatHistory() {
		try {
			ChatProvider.deleteByFid(this.context, profileInfo);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object profile) {
		dismissDialog();
		if (super.success) {
			showToast(this.profileView.getContext(), R.string.prof_deleteSucc);
		} else {
			showToast(this.profileView.getContext(), R.string.prof_deleteFail);
		}
	}

	@Override
	protected void onCancelled() {
		// Cancelling only removes the dialog; no toast is shown.
		dismissDialog();
	}
}
