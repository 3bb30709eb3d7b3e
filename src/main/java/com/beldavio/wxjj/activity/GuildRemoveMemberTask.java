/*
 * Removes the guild through the API on a background thread, with a progress dialog shown in
 * onPreExecute and dismissed when the task finishes or is cancelled. removeMember always returns
 * null, and a thrown exception goes to setFailure. onPostExecute branches on success: it closes
 * the card screen after a success toast, or keeps it open with a failure toast.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

public final class GuildRemoveMemberTask extends ProgressAsyncTask {
	final GuildCardActivity activity;
	private Context context;
	private GuildInfo guild;

	public GuildRemoveMemberTask(GuildCardActivity paramGuildCardActivity,
			Context paramContext, GuildInfo paramGuildInfo) {
		activity = paramGuildCardActivity;
		context = paramContext;
		guild = paramGuildInfo;
	}

	private GuildInfo removeMember() {
		try {
			ApiClient2 localApiClient2 = ApiClient2.getInstance(context);
			localApiClient2.removeGroup(guild);
		} catch (Exception localException) {
			localException.printStackTrace();
			setFailure(localException);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return removeMember();
	}

	@Override
	protected final void onCancelled() {
		dismissDialog();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		dismissDialog();
		if (success) {
			showToast(activity.getApplicationContext(), R.string.guild_remove_succeed);
			activity.finish();
		}else {
			showToast(activity.getApplicationContext(), R.string.guild_remove_failed);
		}
	}

	@Override
	protected final void onPreExecute() {
		showDialog(context, R.string.guild_remove_joining);
	}
}
