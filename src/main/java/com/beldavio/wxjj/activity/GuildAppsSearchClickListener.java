/*
 * Starts a search in the guild app picker using the text in the search box. An empty keyword shows
 * a message resource and calls l() on the list. Otherwise it clears the adapter and recentApps,
 * sets the list to PULL_FROM_START, and after 100 ms calls n() on the list through
 * GuildAppsSearchRunnable.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;

final class GuildAppsSearchClickListener
        implements View.OnClickListener {
    final GuildAppsActivity activity;

    GuildAppsSearchClickListener(GuildAppsActivity paramGuildAppsActivity) {
        activity = paramGuildAppsActivity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.keyword = activity.searchInput.getText().toString();

        if (TextUtils.isEmpty(activity.keyword)) {
            activity.sendResourceMessage(R.string.guild_search_keyword_empty);
            activity.pullToRefreshList.l();
        } else {
            activity.adapter.reset();
            activity.recentApps.clear();

            activity.adapter.notifyDataSetChanged();

            activity.pullToRefreshList.a(j.PULL_FROM_START);
            // new Handler() binds to the looper of the thread running onClick, so the runnable
            // runs back on that thread.
            new Handler().postDelayed(new GuildAppsSearchRunnable(this), 100L);
        }
    }
}
