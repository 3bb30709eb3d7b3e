package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * Search button: an empty keyword shows a hint, any other starts the search from page 0.
 */
final class GuildSearchButtonClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;

	GuildSearchButtonClickListener(GuildSearchActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(activity, "GuildSearch_Click_butn_search");
		String keyword = activity.searchInput.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			activity.sendResourceMessage(R.string.guild_search_keyword_empty);
			return;
		}
		activity.keyword = keyword;
		// setRefreshing calls the activity's onRefresh
		activity.listView.n();
	}
}
