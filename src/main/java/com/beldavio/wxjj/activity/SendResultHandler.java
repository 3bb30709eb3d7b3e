/*
 * Handler that waits for a message whose what is 1; when one arrives, it releases the
 * application's main handler through GlobalApplication, then sends the stored reply with its
 * request type via the topic detail activity.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.model.HelpAnswer;

final class SendResultHandler extends Handler {

	SendResultHandler(TopicDetailActivity activity, HelpAnswer response,
			int requestType) {
		this.activity = activity;
		this.response = response;
		this.requestType = requestType;
	}

	final TopicDetailActivity activity;

	final HelpAnswer response;

	final int requestType;

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message != null && message.what == 1) {
			GlobalApplication.releaseMainHandler();
			this.activity.sendReply(this.response, this.requestType);
		}
	}
}
