/*
 * Close-push control in the guild config fragment. It logs a statistics event against the
 * fragment's activity, then asks the fragment to toggle the push setting.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildConfigCloseClickListener implements View.OnClickListener {
	final GuildConfigFragment fragment;

	GuildConfigCloseClickListener(GuildConfigFragment paramGuildConfigFragment) {
		fragment = paramGuildConfigFragment;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(fragment.getActivity(),
				"GuildChatsidebar_Click_close_push");
		fragment.togglePush();
	}
}
