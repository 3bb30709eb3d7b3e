/*
 * Row click handler that opens the profile of the member bound to its row, passing the adapter's
 * activity, the member's user id and the "otherProfile" tag.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LoginNavigator;

final class MemberProfileClickListener implements View.OnClickListener {
    final UserProfile item;
	final MembersListAdapter adapter;
    MemberProfileClickListener(MembersListAdapter adapter,UserProfile item) {
		super();
		this.adapter = adapter;
        this.item = item;
	}

	@Override
	public final void onClick(View v) {
        LoginNavigator.openProfile(this.adapter.activity, this.item.userId, "otherProfile");
	}
}
