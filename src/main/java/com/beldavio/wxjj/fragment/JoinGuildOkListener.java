/*
 * OK button of the join-guild dialog: it records a statistics event, then runs a GuildJoinTask
 * through TaskExecutor for the chosen guild.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class JoinGuildOkListener implements View.OnClickListener {
	
	final AppGuildFragment fragment;
	
	final Context context;
	
	/**
	 * The guild the dialog was opened for, passed unchanged to the join task.
	 */
	final GuildInfo guild;

	JoinGuildOkListener(final AppGuildFragment frag, final Context ctx, final GuildInfo gld) {
		fragment = frag;
		context = ctx;
		guild = gld;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(fragment.getActivity(), "AppGuildFragment_JoindDialog_click_Ok");
		TaskExecutor.execute(
				new GuildJoinTask(fragment, context, guild));
	}
}
