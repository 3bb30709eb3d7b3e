/*
 * Click handler that opens the login prompt through LoginNavigator, passing true, the code 9 and
 * an empty string array.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class PermissionRequestClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    PermissionRequestClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginNavigator.openLoginPrompt(activity, ((Boolean) true), 9, new String[0]);
    }
}
