/*
 * Bound to the delete-message button: after logging the click and closing the profile, it shows
 * the delete confirmation to a logged-in user and opens the login screen for anyone else.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AddMessageClickListener implements View.OnClickListener {
	final ProfileActionView profileView;
	AddMessageClickListener(ProfileActionView profileActionView) {
		this.profileView = profileActionView;
	}
	@Override
	public void onClick(View v) {
		StatisticsUtils.onEvent(profileView.getContext(), "Profile_Click_add_msg");
		profileView.close();
		if (LoginUtils.isLoggedIn()) {			
			// A null relation makes the dialog prompt for message deletion, and its confirm button
			// then runs DeleteChatTask.
			profileView.showDeleteDialog(null);	
		} else {
			LoginNavigator.openLogin(profileView.getContext());
		}
	}

}
