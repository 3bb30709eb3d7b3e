package com.beldavio.wxjj.bpush;

import android.content.Context;

import com.beldavio.wxjj.utils.LogUtil;

/**
 * Push service start-up. The push cloud service can't be had, so reminders come only from the
 * server's m=remind list (PushLoaderTask); this stand-in only records the call.
 */
public final class PushHelper {

	public static void init(Context context) {
		LogUtil.log("PushHelper", "push service not available, reminders are polled");
	}
}
