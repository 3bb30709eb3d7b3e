/*
 * Receives a broadcast that carries a forum topic under the EXTRA_MSG_QUESTION extra and prepends
 * that topic to the forum fragment's topic list.
 */
package com.beldavio.wxjj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.beldavio.wxjj.model.TopicItem;

final class ForumMessageReceiver extends BroadcastReceiver {
	final ForumFragment forum;

	ForumMessageReceiver(ForumFragment fragment) {
		this.forum = fragment;
	}

	@Override
	public final void onReceive(Context context, android.content.Intent paramIntent) {
		
		TopicItem item = (TopicItem) paramIntent
				.getSerializableExtra("EXTRA_MSG_QUESTION");

		// An intent without the extra gives null and is ignored.
		if (item != null) {
			forum.forumHelper.prependTopic(item);
		}
	}
}
