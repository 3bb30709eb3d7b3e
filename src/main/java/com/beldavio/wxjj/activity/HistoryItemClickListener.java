/*
 * Click handler for a history entry that runs that search again. It sets the keyword, switches to
 * result mode, records the keyword in history, empties the results and fills the input box.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.j;

final class HistoryItemClickListener implements View.OnClickListener {

    final GameSearchActivity activity;
    final String history;

    HistoryItemClickListener(GameSearchActivity activity, String history) {
        this.activity = activity;
        this.history = history;
    }

    @Override
    public final void onClick(View v) {
        activity.lastKeyword = history;
        activity.searched = false;
        GameSearchActivity.setMode(activity, SearchMode.Result);
        GameSearchActivity.addHistory(activity, activity.lastKeyword);
        activity.results.clear();
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshList.a(j.PULL_FROM_START);
        activity.searchInput.setText(activity.lastKeyword);
        // The follow-up call runs on a new Handler on the current thread's looper, 100 ms after
        // the state above is set.
        Handler handler = new Handler();
        handler.postDelayed(new HistoryItemDelayRunnable(this), 100);
    }
}
