/*
 * Click handler for the guild card screen whose onClick has an empty body, so a click on its view
 * does nothing.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildCardEmptyClickListener implements View.OnClickListener {
	final GuildCardActivity activity;

	GuildCardEmptyClickListener(GuildCardActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
	}
}
