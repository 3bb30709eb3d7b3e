package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.fragment.GuildJoinTask;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * OK in the join dialog of the search screen: joins the guild (GuildJoinTask opens its chat
 * afterwards) and marks the result so the guild list reloads.
 */
final class GuildJoinConfirmClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;
	final Context context;
	final GuildInfo guild;

	GuildJoinConfirmClickListener(GuildSearchActivity paramActivity, Context paramContext, GuildInfo paramGuild) {
		activity = paramActivity;
		context = paramContext;
		guild = paramGuild;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildSearch_JoinDialog_click_Ok");
		activity.setResult(Activity.RESULT_OK);
		TaskExecutor.execute(new GuildJoinTask(null, context, guild));
	}
}
