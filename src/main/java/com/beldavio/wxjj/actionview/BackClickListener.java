/*
 * Back button of the profile header: logs the click event, then closes the profile view.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class BackClickListener implements android.view.View.OnClickListener {
	BackClickListener(ProfileActionView profileActionView) {
		this.profileView = profileActionView;
	}

	@Override
	public final void onClick(View v) {
		StatisticsUtils.onEvent(profileView.getContext(), "Profile_Click_back");
		profileView.close();
	}

	final ProfileActionView profileView;
}
