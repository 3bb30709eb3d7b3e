/*
 * Task callback that overrides only onSuccess. It stores the fetched app JSON, reloads it as the
 * activity's detail, redraws the views and then calls initHandler.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;

final class GameIntroCallback extends BaseTask {

    final GameIntroActivity activity;

    GameIntroCallback(GameIntroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String json = (String) result;
        AppHelper.saveAppDetail(activity.app, json);
        activity.detail = AppHelper.loadAppDetail(activity.app);
        activity.refreshViews();
        activity.initHandler();
    }
}
