/*
 * Click handler for the profile's add-friend control: it records a statistics event, then calls
 * ProfileActivity.deleteFriend with the action code "1".
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class AddFriendClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    AddFriendClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_add_friend");
        ProfileActivity.deleteFriend(activity, "1");
    }
}
