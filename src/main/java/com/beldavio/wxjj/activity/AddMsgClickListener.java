/*
 * Click handler for the profile's message control. After logging an event, it shows the activity's
 * delete dialog with a null code when a user is logged in, and otherwise opens the login screen.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AddMsgClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    AddMsgClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_add_msg");
        if(LoginUtils.isLoggedIn()) {
            activity.showDeleteDialog(null);
        }
        else {
            LoginNavigator.openLogin(((Context) activity));
        }
    }
}
