/*
 * Opens the detail screen for a tagged app on the game search screen after recording a statistics
 * event. It passes a new AppDetail and the same false and true flags that GameItemClickListener
 * uses for result rows.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class TagViewClickListener
        implements View.OnClickListener {
    final GameSearchActivity activity;
    final AppInfo tag;

    TagViewClickListener(GameSearchActivity paramGameSearchActivity, AppInfo paramAppInfo) {
        activity = paramGameSearchActivity;
        tag = paramAppInfo;
    }

    @Override
    public final void onClick(View paramView) {
        StatisticsUtils.onEvent(activity, "GameSearch_Click_tag_view");
        LoginNavigator.openAppDetail(activity, tag, new AppDetail(), false, true);
    }
}
