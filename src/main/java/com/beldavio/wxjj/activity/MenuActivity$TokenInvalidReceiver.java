/*
 * Reacts to the TOKEN_INVALID broadcast by signing the user out: it clears the stored user, shows
 * the login-expired toast and opens the login screen, in that order.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

public class MenuActivity$TokenInvalidReceiver extends BroadcastReceiver {

    /**
     * Must be set before a broadcast arrives; its application context is used for the toast and
     * the login screen, and a null value ends in the caught exception.
     */
    MenuActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            if ("com.beldavio.wxjj.action.TOKEN_INVALID".equals(action)) {
                AppHelper.logWithCaller("SlidingFragmentActivity", "token is invalid receiver");
                LoginUtils.clearCurrentUser();
                ToastUtils.show(activity.getApplicationContext(), R.string.login_expire);
                LoginNavigator.startLogin(activity.getApplicationContext(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
