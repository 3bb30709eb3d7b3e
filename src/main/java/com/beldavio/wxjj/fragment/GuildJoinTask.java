/*
 * Joins a guild from the guild fragment. It shows a progress dialog and sends the join request in
 * the background. On success it marks the guild joined (joinStatus 1), shows a toast and opens the
 * guild chat; on failure it shows an error toast. Cancelling the task only dismisses the dialog.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.content.Intent;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

public final class GuildJoinTask extends ProgressAsyncTask {
	
	private Context context;
	private GuildInfo guild;
	final AppGuildFragment fragment;

	public GuildJoinTask(AppGuildFragment fragment, Context context, GuildInfo guild) {
		super();
		this.fragment = fragment;
		this.context =  context;
		this.guild = guild;
		
	}

	private GuildInfo joinGuild() {
		try {
			ApiClient2.getInstance(this.context).joinGroup(this.guild);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		// onPostExecute reads only the success flag, not this return value.
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return joinGuild();
	}

	

	@Override
	protected final void onCancelled() {
		dismissDialog();
	}

	

	@Override
	protected final void onPostExecute(Object result) {
		dismissDialog();
		if (this.success) {
			// Sets joinStatus on the GuildInfo passed in. If that object is the one shown in the
			// list, a later row click opens the chat directly.
			this.guild.joinStatus = 1;
			showToast(this.context, R.string.guild_join_succeed);
			Intent localIntent = new Intent(this.context, ChatActivity.class);
			localIntent.putExtra("EXTRA_OBJECT", this.guild);
			ChatActivity.pendingData = null;
			this.context.startActivity(localIntent);
		} else {
			dismissDialog();
			showToast(this.context, R.string.guild_join_failed);
		}

	}

	

	@Override
	protected final void onPreExecute() {
		showDialog(this.context, R.string.guild_join_joining);
	}
}
