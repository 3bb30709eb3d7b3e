package com.beldavio.wxjj.activity;

import android.os.Bundle;

import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.ChatPageMode;

/**
 * Hosts the chat of the guild (or other target) passed in the "EXTRA_OBJECT" extra; pendingData,
 * when set, is taken instead. instance is the open chat screen, for closing it from elsewhere.
 */
public class ChatActivity extends BaseActivity {
	public static ChatActivity instance;
	public static Object pendingData;

	private ChatActionView chatView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object target = pendingData != null ? pendingData : getIntent().getSerializableExtra("EXTRA_OBJECT");
		pendingData = null;
		if (target == null) {
			finish();
			return;
		}
		instance = this;
		chatView = new ChatActionView(this, null);
		chatView.setChatTarget(target, ChatPageMode.normal);
		setContentView(chatView.createView(true, null, this));
		chatView.ensureHandler();
	}

	@Override
	public void onBackPressed() {
		chatView.close(true);
	}

	@Override
	protected void onDestroy() {
		if (chatView != null) {
			chatView.unbindXmpp();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
