/*
 * Click handler for a game entry. It looks up the stored AppDetail for the game and opens the
 * detail screen at once when one is found. Otherwise it starts a DetailLoadTask whose
 * GameDetailTaskListener saves the response and opens the screen.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.task.DetailLoadTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;

final class GameDetailClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final AppInfo gameBrief;

    GameDetailClickListener(final ProfileActivity profileActivity, final AppInfo appInfo) {
        activity = profileActivity;
        gameBrief = appInfo;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppDetail detail = AppHelper.loadAppDetail(this.gameBrief);
            if(detail == null) {
                DetailLoadTask loadTask = new DetailLoadTask(activity, new GameDetailTaskListener(this));
                TaskExecutor.execute(loadTask, new AppInfo[]{this.gameBrief});
            }
            else {
                // A stored detail opens with true as the first flag, whereas
                // GameDetailTaskListener passes false after a fresh load.
                LoginNavigator.openAppDetail(activity, gameBrief, detail, true, false);
            }
        }
        catch(Exception e) {
            // Any exception from the lookup or the task launch is printed, and the click then has
            // no effect.
            e.printStackTrace();
        }
    }
}
