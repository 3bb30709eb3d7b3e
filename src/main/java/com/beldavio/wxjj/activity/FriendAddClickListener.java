/*
 * Handles the Add button on a friend-request row. For a logged-in user it starts a
 * FriendActionTask with the row's tag and "1", and a FriendAddTaskListener receives the results.
 * Anyone else is sent to login.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.TextView;

import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

// 朋友验证-添加聪友
final class FriendAddClickListener implements View.OnClickListener {
	final FriendRequestAdapter adapter;

	final TextView view;

	FriendAddClickListener(final FriendRequestAdapter adapter,
			final TextView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(adapter.activity, "RequestFriend_Click_butn_add");
		if (LoginUtils.isLoggedIn()) {
			// The tag holds the requester's user id. FriendRequestAdapter sets it only when the id
			// is non-null, and without it the click does nothing.
			if (this.view.getTag() != null) {
				TaskExecutor
						.execute(new FriendActionTask(adapter.activity
								.getApplicationContext(),
								new FriendAddTaskListener(adapter,
										adapter.activity
												.getApplicationContext())), new Object[] {
								this.view.getTag(), "1" });
			}
		} else {
			LoginNavigator.openLogin(this.adapter.activity);
		}
	}
}
