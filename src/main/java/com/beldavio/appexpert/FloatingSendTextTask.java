/*
 * Sends an already built chat message over the current floating chat session in the background,
 * saves its delivery status, and on failure shows a toast chosen by message type.
 */
package com.beldavio.appexpert;

import android.os.AsyncTask;

import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

final class FloatingSendTextTask extends AsyncTask {

	final FloatingViewNew floatingView;
	private ChatMessage chatMessage;
	private Throwable error;

	FloatingSendTextTask(FloatingViewNew floatingView, ChatMessage chatMessage) {
		this.floatingView = floatingView;
		this.chatMessage = chatMessage;
	}

	private Boolean sendChatMessage() {
		boolean sent = false;
		// With no current session or no message, nothing is sent, the status keeps its old value
		// and false is returned.
		if ((FloatingViewNew.currentSession != null) && (chatMessage != null)) {
			try {
				// Only app or guild sessions with an open chat are sent to; status 3 marks the
				// message sent and 2 marks it failed.
				if (((FloatingViewNew.currentSession.target instanceof AppInfo)
						|| (FloatingViewNew.currentSession.target instanceof GuildInfo))
						&& (FloatingViewNew.currentSession.chat != null)) {
					FloatingViewNew.currentSession.chat.sendMessage(chatMessage);
					// Update chat_status as sent.
					chatMessage.deliveryStatus = 3;
					sent = true;
				} else {
					chatMessage.deliveryStatus = 2;
				}
			} catch (Exception e) {
				chatMessage.deliveryStatus = 2;
				e.printStackTrace();
				error = e;
			}
		}
		// Written from the background thread; onPostExecute writes the same status again on the UI
		// thread.
		ChatProvider.updateDeliveryStatus(floatingView.getApplicationContext(), chatMessage);
		return sent;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendChatMessage();
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The Boolean returned by doInBackground is unboxed here; true skips the toast.
		if (!(boolean) result){
			// Types 1, 2 and 4 pick the text, picture or voice failure string; error is null when
			// the send was skipped rather than thrown.
			switch (chatMessage.type) {
			case 1:
				floatingView.showToast(
						LogUtil.getErrorMessage(floatingView.getApplicationContext().getApplicationContext(), error,
								R.string.chat_send_text_failed));
				break;
			case 2:
				floatingView.showToast(
						LogUtil.getErrorMessage(floatingView.getApplicationContext().getApplicationContext(), error,
								R.string.chat_send_pictrue_failed));
				break;
			case 4:
				floatingView.showToast(
						LogUtil.getErrorMessage(floatingView.getApplicationContext().getApplicationContext(), error,
								R.string.chat_send_voice_failed));
				break;
			default:
				break;
			}
		}
		ChatProvider.updateDeliveryStatus(floatingView.getApplicationContext(), chatMessage);
	}

	@Override
	protected final void onPreExecute() {
	}
}
