/*
 * Back button handler for the login screen: it logs the back-click statistics event and then
 * finishes the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.activity, "Login_Click_back");
        this.activity.finish();
    }

}
