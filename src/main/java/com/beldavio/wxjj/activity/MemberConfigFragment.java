/*
 * Inflates member_config and listens only to the push row. A tap builds a confirm dialog whose OK
 * button is handled by MemberConfigCloseClickListener and whose cancel button has no listener.
 * PushSettings is changed only from closePushMessage, using the userId given at construction.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.PushSettings;

/**
 * Side bar of a chat with one friend (cf. GuildConfigFragment): closePushMessage turns pushes for
 * this chat off, once MemberConfigCloseClickListener's confirm is pressed.
 */
public class MemberConfigFragment extends Fragment implements View.OnClickListener {

	Context context;
	private String userId;

	/**
	 * userId lives only in a field, not in the arguments. The no-argument constructor, which the
	 * system uses when it recreates a fragment, leaves it null.
	 */
	public MemberConfigFragment(String userId) {
		super();
		this.userId = userId;
	}

	public MemberConfigFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onClick builds its dialog from this context, so a click only works while the fragment is
		// attached.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.member_config, null);
		view.findViewById(R.id.tv_member_push).setOnClickListener(this);
		return view;
	}

	/**
	 * Only tv_member_push registers this listener, so every click here comes from that row.
	 */
	@Override
	public void onClick(View v) {
		final ConfirmDialog dialog = new ConfirmDialog(this.context);
		dialog.setPositiveButton(R.string.ok, new MemberConfigCloseClickListener(this));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.setMessage(R.string.member_push_close);
		dialog.show();
	}

	final void closePushMessage() {
		// This passes whatever userId holds, which is null when the no-argument constructor was
		// used.
		PushSettings.setUserPushEnabled(this.userId, false);
	}
}
