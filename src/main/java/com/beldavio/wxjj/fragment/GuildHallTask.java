package com.beldavio.wxjj.fragment;

import android.content.Context;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.task.CallbackTask;

/**
 * Requests the chat hall of params[0] (m=chat gid chattype=2 online=1), which the server opens
 * for a guild still waiting for one (type "1"); the room data comes back.
 */
final class GuildHallTask extends CallbackTask<GuildInfo> {

	GuildHallTask(Context context, BaseTask callback) {
		super(context, callback);
	}

	@Override
	protected Object call(GuildInfo[] params) {
		return ApiClient2.getInstance(context).getChatInfo(params[0], "1");
	}
}
