/*
 * Click handler for the Changba button: opens the BoardItem's URL through LoginNavigator with the
 * application context.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.LoginNavigator;

final class ProfileLinkClickListener implements View.OnClickListener {

	final ProfileActionView profileView;

	final BoardItem detail;

	ProfileLinkClickListener(ProfileActionView profileActionView,
			BoardItem boardItem) {
		this.profileView = profileActionView;
		this.detail = boardItem;
	}

	@Override
	public void onClick(View v) {
		// Only an item with a non-empty title opens its URL; otherwise the click does nothing.
		if (!TextUtils.isEmpty(detail.title)) {
			LoginNavigator.openUrl(GlobalApplication.instance, detail.url);
		}
	}

}
