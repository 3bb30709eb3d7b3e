/*
 * Click handler for the guild card screen with an empty onClick, so clicks on the view it is
 * attached to have no effect.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildCardNoopClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardNoopClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
	}
}
