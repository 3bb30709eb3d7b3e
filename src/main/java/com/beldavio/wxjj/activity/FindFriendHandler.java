/*
 * Handler for login outcomes on FindFriendActivity. A message with what -1 shows a login-failed
 * toast. A message with what 1 starts a BindTask for the session's user, with FindFriendCallback
 * handling its progress and result. Other codes are ignored.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BindTask;
import com.beldavio.wxjj.task.TaskExecutor;

final class FindFriendHandler extends Handler {

    final FindFriendActivity activity;

    FindFriendHandler(FindFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                BindTask task = new BindTask(activity, new FindFriendCallback(activity));
                LoginUser loginUser = activity.session.user;
                // The user is passed as a one-element array, which is the task's parameter form.
                TaskExecutor.execute(task, new LoginUser[] { loginUser });
                break;
        }
    }

}
