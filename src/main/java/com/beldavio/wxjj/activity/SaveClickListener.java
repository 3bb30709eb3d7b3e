/*
 * Click handler for the save control. It logs an event, then submits the profile when a user is
 * logged in or opens the login screen otherwise, so no submission happens while logged out.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SaveClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    SaveClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_ok_save");
        if(LoginUtils.isLoggedIn()) {
            ProfileActivity.submitProfile(activity);
        }
        else {
            LoginNavigator.openLogin(((Context) activity));
        }
    }
}
