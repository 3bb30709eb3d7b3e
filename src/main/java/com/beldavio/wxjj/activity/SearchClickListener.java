/*
 * Click handler for the search button. It starts a new search with the input text, or shows an
 * empty-name message when the input is empty.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SearchClickListener implements View.OnClickListener {

    final GameSearchActivity activity;

    SearchClickListener(GameSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.activity, "GameSearch_Click_header_search");
        activity.lastKeyword = activity.searchInput.getText().toString();
        if (TextUtils.isEmpty(activity.lastKeyword)) {
            activity.sendResourceMessage(R.string.game_add_name_empty);
            // On empty input the mode, history and results stay as they were.
            activity.pullToRefreshList.l();
        } else {
            activity.searched = false;
            GameSearchActivity.setMode(activity, SearchMode.Result);
            GameSearchActivity.addHistory(activity, activity.lastKeyword);
            // The adapter state and the result list are both cleared before the list is notified,
            // so no old rows stay on screen.
            activity.adapter.reset();
            activity.results.clear();
            activity.adapter.notifyDataSetChanged();
            activity.pullToRefreshList.a(j.PULL_FROM_START);
            // The follow-up call is posted to the current thread's looper to run 100 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new SearchDelayRunnable(this), 100);
        }
    }
}
