/*
 * Click handler for the profile's delete-friend control. It logs an event, then shows the
 * activity's delete dialog with code "2" for a logged-in user, or opens the login screen
 * otherwise.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class DeleteFriendClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    DeleteFriendClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_delete_friend");
        if(LoginUtils.isLoggedIn()) {
            activity.showDeleteDialog("2");
        }
        else {
            LoginNavigator.openLogin(((Context) activity));
        }
    }
}
