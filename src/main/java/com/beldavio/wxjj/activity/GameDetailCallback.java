/*
 * Task callback that loads an app's detail for GameGroupActivity. It shows a loading message on
 * start. On success it stores the JSON, reads it back as an AppDetail and opens the detail screen;
 * on error it shows an error message.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;

final class GameDetailCallback extends BaseTask {

    final GameGroupActivity activity;

    GameDetailCallback(GameGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.sendResourceTask(R.string.get_game_detail);
    }

    @Override
    public final void onSuccess(Object result) {
        activity.cancelTask();
        String json = (String) result;
        // The JSON is saved first and then loaded back, so the detail comes from the stored copy;
        // if loading yields null, no screen opens.
        AppHelper.saveAppDetail(activity.app, json);
        AppDetail appDetail = AppHelper.loadAppDetail(activity.app);
        if (appDetail != null) {
            activity.detail = appDetail;
            LoginNavigator.openAppDetail(activity, activity.app,
                    activity.detail, false, true);
        }
    }

    @Override
    public final void onError(Throwable t) {
        activity.cancelTask();
        String msg = LogUtil.getErrorMessage(activity, t, R.string.get_game_detail_failed);
        activity.sendMessage(msg);
    }

}
