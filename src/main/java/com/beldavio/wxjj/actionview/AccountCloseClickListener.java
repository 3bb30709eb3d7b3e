package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;

/**
 * Closes the room picker and brings the floating window back.
 */
final class AccountCloseClickListener implements View.OnClickListener {
	final ActionViewHelper owner;

	AccountCloseClickListener(ActionViewHelper helper) {
		owner = helper;
	}

	@Override
	public final void onClick(View view) {
		owner.removeView();
		FloatingViewNew.showIfNeeded();
	}
}
