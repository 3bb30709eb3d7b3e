package com.beldavio.wxjj.xmpp.muc;

import android.content.Context;

/**
 * ChatProvider's throttled change notice: the message lists and, since unread counts are read from
 * the same rows, the badges (NotifierProvider observers) reload.
 */
final class NotifyRunnable implements Runnable {
	final ChatProvider provider;

	NotifyRunnable(ChatProvider provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		Context context = provider.getContext();
		if (context == null) {
			return;
		}
		context.getContentResolver().notifyChange(ChatProvider.CONTENT_URI, null);
		context.getContentResolver().notifyChange(NotifierProvider.CONTENT_URI, null);
	}
}
