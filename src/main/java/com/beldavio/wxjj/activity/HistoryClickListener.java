/*
 * Click handler that switches GameSearchActivity into history mode through its static setMode
 * helper.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

    final GameSearchActivity activity;

    HistoryClickListener(GameSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GameSearchActivity.setMode(activity, SearchMode.History);
    }

}
