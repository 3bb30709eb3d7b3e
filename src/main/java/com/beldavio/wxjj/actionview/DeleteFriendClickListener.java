/*
 * Bound to the delete-friend button: logs the click and closes the profile. It then shows the
 * friend-deletion confirmation to a logged-in user or opens login otherwise.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class DeleteFriendClickListener implements View.OnClickListener {
	final ProfileActionView profileView;
	DeleteFriendClickListener(ProfileActionView profileActionView) {
		this.profileView = profileActionView;
	}
	@Override
	public void onClick(View v) {
		StatisticsUtils.onEvent(profileView.getContext(), "Profile_Click_delete_friend");
		profileView.close();
		if (LoginUtils.isLoggedIn()) {
			// The value only needs to be non-empty to select the friend prompt;
			// DeleteConfirmListener supplies its own action code "2".
			profileView.showDeleteDialog("2");
		} else {
			LoginNavigator.openLogin(profileView.getContext());
		}
	}
}
