/*
 * Quit button on the guild card screen. Each click builds a new GuildQuitTask from the activity,
 * context and guild captured at construction, and submits it to TaskExecutor. The task then
 * handles its dialog, the network call and the result.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;

final class GuildCardQuitClickListener implements View.OnClickListener {
	final GuildCardActivity activity;
	final Context context;
	final GuildInfo guild;

	GuildCardQuitClickListener(GuildCardActivity paramGuildCardActivity,
                               Context paramContext, GuildInfo paramGuildInfo)
	{
		activity = paramGuildCardActivity;
		context = paramContext;
		guild = paramGuildInfo;
	}

	@Override
	public final void onClick(View paramView) {
		GuildQuitTask localGuildQuitTask =
                new GuildQuitTask(activity, context, guild);
		TaskExecutor.execute(localGuildQuitTask);
	}
}
