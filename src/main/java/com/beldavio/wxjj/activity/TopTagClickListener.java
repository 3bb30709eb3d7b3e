/*
 * When a hot keyword tag is tapped, records a statistics event and starts a new search for that
 * entry's keyword through GameSearchActivity.startSearch.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.HotKeywordList;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class TopTagClickListener
        implements View.OnClickListener {
    final GameSearchActivity activity;
    final HotKeywordList entry;

    TopTagClickListener(GameSearchActivity paramGameSearchActivity, HotKeywordList paramHotKeywordList) {
        activity = paramGameSearchActivity;
        entry = paramHotKeywordList;
    }

    @Override
    public final void onClick(View paramView) {
        StatisticsUtils.onEvent(activity, "GameSearch_Click_Top_tag");
        GameSearchActivity.startSearch(activity, entry.keyword);
    }
}
