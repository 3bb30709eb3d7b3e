/*
 * Remove button on the guild card screen. Each click builds a new GuildRemoveMemberTask from the
 * activity, context and guild captured at construction, and runs it through TaskExecutor. The task
 * handles the dialog and outcome.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;

final class GuildCardRemoveClickListener implements View.OnClickListener {
	final GuildCardActivity activity;
	final Context context;
	final GuildInfo guild;

	GuildCardRemoveClickListener(GuildCardActivity paramGuildCardActivity,
			Context paramContext, GuildInfo paramGuildInfo) {
		activity = paramGuildCardActivity;
		context = paramContext;
		guild = paramGuildInfo;
	}

	@Override
	public final void onClick(View paramView) {
		GuildRemoveMemberTask localGuildRemoveMemberTask = new GuildRemoveMemberTask(
				activity, context, guild);
		TaskExecutor.execute(localGuildRemoveMemberTask);
	}
}
