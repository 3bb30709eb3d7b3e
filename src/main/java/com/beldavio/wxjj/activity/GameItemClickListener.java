/*
 * Opens the detail screen for one game row when it is tapped, passing a new AppDetail with the two
 * flags set to false and true.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.LoginNavigator;

final class GameItemClickListener
        implements View.OnClickListener {
    final AppInfo item;
    final GameSearchItemAdapter adapter;

    GameItemClickListener(GameSearchItemAdapter paramGameSearchItemAdapter, AppInfo paramAppInfo) {
        adapter = paramGameSearchItemAdapter;
        item = paramAppInfo;
    }

    @Override
    public final void onClick(View paramView) {
        LoginNavigator.openAppDetail(adapter.activity, item, new AppDetail(), false, true);
    }
}
