/*
 * Turns connection and room events, sent as RoomState ordinals in Message.what, into the floating
 * view's online flag and status bar. Each state sets isOnline and calls setXmppStatus with a
 * visibility, icon and text. A joined room also reloads the latest message and posts a joined
 * notification that matches the connection's target type. A successful reconnection calls
 * connectXmpp again.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.MucConnection;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.xmpp.muc.RoomState;

final class FloatingViewHandler extends Handler {

	final FloatingViewNew floatingView;

	FloatingViewHandler(FloatingViewNew floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void handleMessage(Message message) {
		LogUtil.log(FloatingViewNew.logTag, String.format("Floating handler Message %s", message));
		// Guards the ordinal lookup: a what outside 0 to values().length - 1 is ignored.
		if ((message.what >= 0) && (message.what < RoomState.values().length)) {
			RoomState roomState = RoomState.values()[message.what];
			switch (roomState) {
			case wanyou:
				floatingView.isOnline = false;
				floatingView.setXmppStatus(false, View.GONE, 0, "");
				break;
			case roominfo:
				floatingView.isOnline = true;
				floatingView.setXmppStatus(false, View.GONE, 0, "");
				break;
			case roomjoined:
				floatingView.isOnline = true;
				floatingView.setXmppStatus(false, View.GONE, 0, "");
				floatingView.loadLatestMessage();
				// The notification is sent only when obj is a MucConnection; anything else skips
				// it.
				Object obj = message.obj;
				if (obj instanceof MucConnection) {
					MucConnection mucConnection = (MucConnection) obj;
					if (mucConnection.target instanceof AppInfo) {
						NotifierProvider.notifyAppJoined(GlobalApplication.instance, (AppInfo) mucConnection.target);
					} else if (mucConnection.target instanceof GuildInfo) {
						NotifierProvider.notifyJoined(GlobalApplication.instance, (GuildInfo) mucConnection.target);
					} else if (mucConnection.target instanceof UserProfile) {
						NotifierProvider.notifyJoined(GlobalApplication.instance, (UserProfile) mucConnection.target);
					}
				}
				break;
			case roomfailed:
				floatingView.isOnline = false;
				Object errorMsg = message.obj;
				// The status text asks the user to reconnect; the error object in obj is not
				// shown.
				floatingView.setXmppStatus(true, View.VISIBLE, R.drawable.ico_message_error, floatingView.getString(R.string.floating_chat_reconnect));
				break;
			case connenct:
				floatingView.isOnline = false;
				floatingView.setXmppStatus(false, View.GONE, 0, "");
				break;
			case connectionClosed:
				floatingView.isOnline = false;
				floatingView.setXmppStatus(true, View.VISIBLE, R.drawable.ico_message_error, "");
				break;
			case connectionClosedOnError:
				floatingView.isOnline = false;
				floatingView.setXmppStatus(true, View.VISIBLE, R.drawable.ico_message_error, "");
				break;
			case reconnectionSuccessful:
				// isOnline is not changed here; connectXmpp is called to connect again.
				floatingView.setXmppStatus(false, View.GONE, 0, "");
				floatingView.connectXmpp();
				break;
			case reconnectingIn:
				floatingView.isOnline = false;
				// Concatenating with an empty string turns obj into text, giving "null" when obj
				// is null.
				String message_str = "" + message.obj;
				floatingView.setXmppStatus(false, View.VISIBLE, R.drawable.ico_message_error, message_str);
				break;
			case reconnectionFailed:
				floatingView.isOnline = false;
				floatingView.setXmppStatus(false, View.VISIBLE, R.drawable.ico_message_error, "");
				break;
			}
		}
	}
}
