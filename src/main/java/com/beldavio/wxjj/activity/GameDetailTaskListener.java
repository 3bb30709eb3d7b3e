/*
 * Callbacks for the game detail load started by GameDetailClickListener; they reach the activity
 * and the game through that parent. onStart calls sendResourceTask with the loading string, and
 * both outcomes call cancelTask.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.ToastUtils;

final class GameDetailTaskListener extends BaseTask {
    final GameDetailClickListener parent;

    GameDetailTaskListener(GameDetailClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public final void onStart() {
        parent.activity.sendResourceTask(R.string.get_game_detail);
    }

    @Override
    public final void onSuccess(Object result) {
        parent.activity.cancelTask();
        String response = ((String) result);
        // Saving and then reloading turns the raw response string into an AppDetail; if the reload
        // yields null, no screen opens.
        AppHelper.saveAppDetail(parent.gameBrief, response);
        AppDetail detail = AppHelper.loadAppDetail(parent.gameBrief);
        if(detail != null) {
            LoginNavigator.openAppDetail(parent.activity, parent.gameBrief, detail, false, false);
        }
    }

    @Override
    public final void onError(Throwable error) {
        parent.activity.cancelTask();
        // The error is turned into toast text by getErrorMessage, with get_game_detail_failed
        // passed in as the string resource.
        String message = LogUtil.getErrorMessage(this.parent.activity, error, R.string.get_game_detail_failed);
        ToastUtils.show(this.parent.activity, message);
    }
}
