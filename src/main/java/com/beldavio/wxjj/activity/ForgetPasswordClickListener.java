/*
 * Click handler that records a statistics event, then opens an in-app web view titled with the
 * forget-password string and loading one of two account pages.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.activity, "Login_Click_forget_password");
        WebActionView wav = new WebActionView(this.activity);
        wav.inflateView(this.activity.getResources().getString(R.string.forget_title));
        // The alternate page is loaded only when both the debug flag and the skip-login flag are
        // set; in every other case the modify-password page is used.
        if (NetConfig.debugMode && NetConfig.skipLogin) {
            wav.loadUrl("http://account.example/api2/mf_pwd.php");
        } else {
            wav.loadUrl("http://account.example/api2/modify_pwd.php");
        }
        // The view is opened only after its title and URL have been set.
        wav.open();
    }

}
