/*
 * Sends a tap on the daily sign-in window's back button to goBack, which closes the window and
 * restores the panel.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The daily sign-in window's back button.
 */
final class DailySignBackClickListener implements View.OnClickListener {
	final DailySignActionView owner;

	DailySignBackClickListener(DailySignActionView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.goBack();
	}
}
