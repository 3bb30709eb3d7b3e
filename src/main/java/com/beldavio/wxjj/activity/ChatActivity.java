package com.beldavio.wxjj.activity;

import android.os.Bundle;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.ChatPageMode;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;

/**
 * Hosts the chat of the guild (or other target) passed in the "EXTRA_OBJECT" extra; pendingData,
 * when set, is taken instead. instance is the open chat screen, for closing it from elsewhere.
 * A guild or friend chat has its side bar behind the chat, opened by the header's "more" button.
 */
public class ChatActivity extends BaseSlidingFragmentActivity {
	public static ChatActivity instance;
	public static Object pendingData;

	private ChatActionView chatView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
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
		a.a.a(false);
		a.a.i();
		if (target instanceof GuildInfo || target instanceof UserProfile) {
			a_();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, target instanceof GuildInfo
					? new GuildConfigFragment((GuildInfo) target) : new MemberConfigFragment(((UserProfile) target).userId)).commit();
		}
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
