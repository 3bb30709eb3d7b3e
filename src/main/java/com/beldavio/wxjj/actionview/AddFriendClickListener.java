/*
 * Handles the profile header's right-hand button, whose meaning depends on the loaded profile's
 * relation. Relation "1" opens a chat view on that profile. Any other non-empty relation sends a
 * friend request through FriendActionTask with action "1", and FriendActionCallback reports the
 * result.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AddFriendClickListener
	implements android.view.View.OnClickListener
{

	final ProfileActionView profileView;

	AddFriendClickListener(ProfileActionView pActionView)
	{
		profileView = pActionView;
	}

	public final void onClick(View v)
	{
		StatisticsUtils.onEvent(profileView.getContext(), "Profile_Click_add_friend");
		// Null or empty relation does nothing; ProfileLoadCallback keeps the button invisible in
		// that case.
		if(!TextUtils.isEmpty(profileView.profileInfo.relation))
		{
			if(profileView.profileInfo.relation.equals(String.valueOf(1)))
			{
				// The chat view is built on the application context and attached straight to the
				// window rather than started as an activity.
				ChatActionView chatActionView = new ChatActionView(GlobalApplication.instance, null);
				chatActionView.hideMoreButtonFlag();
				chatActionView.setChatTarget(profileView.profileInfo, ChatPageMode.normal);
				chatActionView.createView(false, null, null);
				chatActionView.ensureHandler();
				chatActionView.isFragment = true;
				chatActionView.attachToWindow();
			} else
			if(!TextUtils.isEmpty(profileView.userId))
			{
				// The task arguments are the target user id and the action code "1", the same code
				// FriendActionCallback checks to pick its add messages.
				String params[] = {
					profileView.userId, "1"
				};
				TaskExecutor.execute(new FriendActionTask(profileView.getContext(), new FriendActionCallback(profileView, (profileView).getContext(), "1")), params);
				return;
			}
		}
	}
}
