/*
 * Opens the game group of one game from the game menu. Each click records a statistics event and
 * passes the host activity and the game bound when the listener was built to
 * LoginNavigator.startGameGroup.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuGameGroupClickListener implements View.OnClickListener {
    final GameMenuAdapter adapter;
    final AppInfo game;

    MenuGameGroupClickListener(GameMenuAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.game = appInfo;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuGameFragment_Click_item_start_GameGroup");
        LoginNavigator.startGameGroup(this.adapter.fragment.activity, this.game);
    }
}
