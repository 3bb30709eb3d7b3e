package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the games tests share: log in, wait for tasks, find a shown text or overlay toast. */
public final class GameTests {
	private GameTests() {
	}

	/** A message of this type received in a game's room by the logged-in user 10001, not read yet. */
	static void receivedInGameRoom(String appId, String msgId, int type, String text) {
		ChatMessage msg = new ChatMessage();
		msg.msgId = msgId;
		msg.category = 1;
		msg.appId = appId;
		msg.direction = 1;
		msg.type = type;
		msg.message = text;
		ChatProvider.saveMessage(RuntimeEnvironment.getApplication(), msg, "10001");
	}

	/** The visible TextView under v showing exactly this text, or null. */
	public static TextView findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the newest overlay toast (ToastOverlayView), or null. */
	public static String overlayText() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			View text = views.get(i).findViewById(R.id.text);
			if (text instanceof TextView) {
				return ((TextView) text).getText().toString();
			}
		}
		return null;
	}
}
