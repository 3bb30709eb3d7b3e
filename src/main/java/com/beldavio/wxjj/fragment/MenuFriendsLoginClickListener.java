/*
 * Handles the friends menu's add-friend click: a logged-in user goes straight to the add-friend
 * screen, and anyone else is first asked to log in through a confirm dialog.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.view.WindowManager;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class MenuFriendsLoginClickListener implements View.OnClickListener {
	final MenuFriendsFragment fragment;

	MenuFriendsLoginClickListener(MenuFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		if (LoginUtils.isLoggedIn()) {
			LoginNavigator.startAddFriend(this.fragment.activity);
		} else {
			ConfirmDialog localConfirmDialog = new ConfirmDialog(
					fragment.activity);
			// The system-alert window type lets the dialog show above other windows.
			localConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			localConfirmDialog.setMessage(R.string.dialog_login_content);
			// OK is handled by MenuFriendsLoginOkListener, which receives this listener and,
			// through it, the fragment.
			localConfirmDialog.setPositiveButton(R.string.dialog_login_butn_ok,
					new MenuFriendsLoginOkListener(this));
			localConfirmDialog.setNegativeButton(R.string.dialog_login_butn_cancel, null);
			localConfirmDialog.show();
		}
	}
}
