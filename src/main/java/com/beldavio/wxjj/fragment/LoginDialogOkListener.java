/*
 * Confirm button of the login prompt raised by WalkFavourClickListener; it starts the login flow
 * from the walk fragment's activity.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class LoginDialogOkListener implements View.OnClickListener {
	
	final WalkFavourClickListener parent;
	
	LoginDialogOkListener(final WalkFavourClickListener pt) {
		parent = pt;
	}

	@Override
	public final void onClick(final View v) {
		LoginNavigator.startLogin(parent.fragment.activity, false);
	}
}
