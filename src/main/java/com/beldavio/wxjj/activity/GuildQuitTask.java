/*
 * Leaves a guild on a background thread, between a progress dialog shown in onPreExecute and
 * dismissed on completion or cancellation. quitGuild always returns null, and a thrown exception
 * is handed to setFailure. onPostExecute branches on success: it either marks the guild and closes
 * the card screen, or shows a failure toast.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.Intent;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LoginUtils;

public final class GuildQuitTask extends ProgressAsyncTask {
	final GuildCardActivity activity;
	private Context context;
	private GuildInfo guild;

	public GuildQuitTask(GuildCardActivity paramGuildCardActivity,
						 Context paramContext, GuildInfo paramGuildInfo) {
		activity = paramGuildCardActivity;
		context = paramContext;
		guild = paramGuildInfo;
	}

	private GuildInfo quitGuild() {
		try {
			ApiClient2 localApiClient2 = ApiClient2.getInstance(context);
			LoginUtils.getLoginUser();
			localApiClient2.quitGroup(guild);
		} catch (Exception localException) {
			localException.printStackTrace();
			setFailure(localException);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return quitGuild();
	}

	@Override
	protected final void onCancelled() {
		dismissDialog();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		dismissDialog();
		if (success) {
			// Written to the same GuildInfo object the card activity passed in, so every holder of
			// that object sees the new status.
			guild.memberStatus = 1;
			showToast(activity.getApplicationContext(),
					R.string.guild_quit_succeed);
			Intent localIntent = new Intent(context, ChatActivity.class);
			localIntent.putExtra("EXTRA_OBJECT", guild);
			// Clears ChatActivity's static pending target before this screen closes.
			ChatActivity.pendingData = null;
			activity.finish();
		} else {
			dismissDialog();
			showToast(activity.getApplicationContext(),
					R.string.guild_quit_failed);
		}
	}

	@Override
	protected final void onPreExecute() {
		showDialog(context, R.string.guild_quit_joining);
	}
}
