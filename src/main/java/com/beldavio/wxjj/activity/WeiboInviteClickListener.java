/*
 * Handles the invite button on a Weibo friend row. It first logs the click, records a statistics
 * event and reports the "weibo" account type. A user who is not logged in is then sent to login.
 * Otherwise it starts an InviteFriendTask with the button's tag as its argument, and a
 * WeiboAddInviteCallback in "invite" mode handles the overlay and toasts.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.TextView;

import com.beldavio.wxjj.task.InviteFriendTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WeiboInviteClickListener implements View.OnClickListener {
	WeiboInviteClickListener(WeiboFriendsAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}

	final WeiboFriendsAdapter adapter;

	final TextView view;

	@Override
	public final void onClick(View paramView) {
		AppHelper.logWithCaller("", "weiboInvite-OnclickListener");
		StatisticsUtils.onEvent(adapter.activity,
				"WeiboFriend_Click_butn_invite");
		// reportAccountType runs before the login check, like the log and statistics calls above.
		adapter.activity.reportAccountType("weibo");
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.openLogin(this.adapter.activity);
            return;
        }
		// The adapter sets the tag from the profile's id or userId. With no tag, the click does
		// nothing beyond the logging above.
		if (view.getTag() != null)
			TaskExecutor.execute(new InviteFriendTask(this.adapter.activity
							.getApplicationContext(), new WeiboAddInviteCallback(this.adapter.activity,
							this.adapter.activity.getApplicationContext(),
							"invite")), new Object[] { view.getTag() });
	}
}
