package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldavio.wxjj.utils.PushSettings;

/**
 * Side bar of a chat with one friend (cf. GuildConfigFragment): closePushMessage turns pushes for
 * this chat off, once MemberConfigCloseClickListener's confirm is pressed.
 */
public class MemberConfigFragment extends Fragment {

	Context context;
	private String userId;

	public MemberConfigFragment(String userId) {
		super();
		this.userId = userId;
	}

	public MemberConfigFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	final void closePushMessage() {
		PushSettings.setUserPushEnabled(this.userId, false);
	}
}
