/*
 * Handles room-state messages on the thread whose looper this Handler was created on. Each message
 * first passes two filters: its code must be in range, and it must not come from a stale
 * connection. The code then sets owner.xmppReady and redraws the status bar through
 * updateXmppStatus. That call's first argument is true only for the failure and closed states. On
 * a join, the handler also notifies NotifierProvider, chosen by the connection's target type.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.MucConnection;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.xmpp.muc.RoomState;

/**
 * Turns the room states (message.what is a RoomState ordinal) into the chat's xmppReady flag and
 * its status bar; failures show a retry icon.
 */
final class MucEventHandler extends Handler {
	final ChatActionView owner;

	MucEventHandler(ChatActionView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		LogUtil.log(ChatActionView.TAG3, "muc message " + message.what);
		// Guards the array index: an unknown code, such as -1 or one past the last state, returns
		// before values()[what] could throw.
		if (message.what < 0 || message.what >= RoomState.values().length) {
			return;
		}
		// Messages of an earlier session of this view are ignored.
		if (message.obj instanceof MucConnection && message.obj != owner.mucConnection) {
			return;
		}
		switch (RoomState.values()[message.what]) {
		// Clears the flag only; the status bar is left as it was.
		case wanyou:
			owner.xmppReady = false;
			break;
		case roominfo:
		case connenct:
			owner.xmppReady = false;
			owner.updateXmppStatus(false, View.VISIBLE, R.drawable.ico_loading2, "");
			break;
		case roomjoined:
			owner.xmppReady = true;
			owner.updateXmppStatus(false, View.GONE, R.drawable.ico_loading2, "");
			// The connection is read null-safely. A target of any other type, or none, sends no
			// notification.
			Object target = owner.mucConnection == null ? null : owner.mucConnection.target;
			if (target instanceof AppInfo) {
				NotifierProvider.notifyAppJoined(GlobalApplication.instance, (AppInfo) target);
			} else if (target instanceof GuildInfo) {
				NotifierProvider.notifyJoined(GlobalApplication.instance, (GuildInfo) target);
			} else if (target instanceof UserProfile) {
				NotifierProvider.notifyJoined(GlobalApplication.instance, (UserProfile) target);
			}
			break;
		case roomfailed:
		case connectionClosedOnError:
		case reconnectionFailed:
			owner.xmppReady = false;
			owner.updateXmppStatus(true, View.VISIBLE, R.drawable.ico_message_error,
					owner.context.getString(R.string.chat_status_failed));
			break;
		case connectionClosed:
			owner.xmppReady = false;
			owner.updateXmppStatus(true, View.VISIBLE, R.drawable.ico_message_error,
					owner.context.getString(R.string.chat_status_closed));
			break;
		case reconnectingIn:
			owner.xmppReady = false;
			// message.obj becomes the format argument of the reconnecting text.
			owner.updateXmppStatus(false, View.VISIBLE, R.drawable.ico_loading2,
					owner.context.getString(R.string.chat_status_reconnecting, message.obj));
			break;
		case reconnectionSuccessful:
			// xmppReady is not changed here; in this switch it turns true only in the roomjoined
			// case.
			owner.connectMuc();
			break;
		}
	}
}
