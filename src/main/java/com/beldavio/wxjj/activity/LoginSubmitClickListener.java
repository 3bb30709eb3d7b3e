/*
 * Submit button handler that records one of two statistics events, chosen by whether the
 * activity's registerInfo is empty, and then runs LoginActivity.access$800 on the activity.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(this.activity.registerInfo)) {
            StatisticsUtils.onEvent(this.activity, "Login_Click_forget_password");
        } else {
            StatisticsUtils.onEvent(this.activity, "Login_Click_register");
        }
        LoginActivity.access$800(this.activity);
    }
}
