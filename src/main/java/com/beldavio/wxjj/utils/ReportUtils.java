package com.beldavio.wxjj.utils;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Tells the server (m=share_3rd) that something was shared, on a background thread.
 */
public final class ReportUtils {

	/**
	 * shareType, platform ("weixin", ...), appId and gid as the server takes them. The last
	 * argument's meaning isn't visible in the callers; it is not used.
	 */
	public static void report(final Context context, final String shareType,
			final String platform, final String appId, final String gid, boolean flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ApiClient2.getInstance(context).shareThirdParty(shareType, appId, gid, platform);
				} catch (Exception e) {
					LogUtil.logError(e);
				}
			}
		}).start();
	}
}
