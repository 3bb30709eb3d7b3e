/*
 * Opens the new-topic screen with the forum's AppInfo as EXTRA_APP, or opens login if no user is
 * logged in. The click is counted in statistics in both cases, before the login check.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.NewTopicActivity;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class NewTopicClickListener implements View.OnClickListener {

	final ForumFragment2 forum;

	NewTopicClickListener(ForumFragment2 forum2) {
		this.forum = forum2;
	}

	@Override
	public void onClick(View view) {
		StatisticsUtils.onEvent(forum.context, 
				"GameGroup_ForumFragment_Click_sendtopic");
		if (!LoginUtils.isLoggedIn()) {
			LoginNavigator.openLogin(forum.context);
			return;
		} else {
			Intent intent = new Intent(forum.context, 
					NewTopicActivity.class);
			intent.putExtra("EXTRA_APP", forum.forumInfo);
			forum.context.startActivity(intent);
		}
	}
}
