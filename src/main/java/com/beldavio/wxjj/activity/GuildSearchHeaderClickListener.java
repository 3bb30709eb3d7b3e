package com.beldavio.wxjj.activity;

import android.view.View;

/**
 * Click listener with an empty body for the hidden header button; onCreate replaces it with
 * the search button's listener.
 */
final class GuildSearchHeaderClickListener implements View.OnClickListener {
	final GuildSearchActivity activity;

	GuildSearchHeaderClickListener(GuildSearchActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
	}
}
