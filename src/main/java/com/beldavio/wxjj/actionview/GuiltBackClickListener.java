/*
 * Sends a tap on the guild window's back button to goBack, which dismisses the window and re-adds
 * the panel.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The guild window's back button.
 */
final class GuiltBackClickListener implements View.OnClickListener {
	final GuiltActionView owner;

	GuiltBackClickListener(GuiltActionView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.goBack();
	}
}
