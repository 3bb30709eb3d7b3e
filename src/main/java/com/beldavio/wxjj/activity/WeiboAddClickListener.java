/*
 * Handles the add button on a friend row of the Weibo friends list. After logging and a statistics
 * event it requires a logged-in user, then runs a FriendActionTask with the button's tag and "1"
 * as parameters. Results are reported through a WeiboAddInviteCallback in add mode.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.TextView;

import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WeiboAddClickListener implements View.OnClickListener {
	WeiboAddClickListener(WeiboFriendsAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}

	final WeiboFriendsAdapter adapter;

	final TextView view;

	@Override
	public final void onClick(View paramView) {
		AppHelper.logWithCaller("", "weiboAdd-OnclickListener");
		StatisticsUtils.onEvent(adapter.activity,
				"WeiboFriend_Click_butn_add");
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.openLogin(this.adapter.activity);
            return;
        }
		// The adapter sets the tag only when the row has a non-empty user id or id; a button
		// without a tag does nothing on click.
		if (view.getTag() != null)
			TaskExecutor.execute(new FriendActionTask(adapter.activity
							.getApplicationContext(), new WeiboAddInviteCallback(adapter.activity,
							adapter.activity.getApplicationContext(), "add")),
					new Object[] { view.getTag(), "1" });
	}
}
