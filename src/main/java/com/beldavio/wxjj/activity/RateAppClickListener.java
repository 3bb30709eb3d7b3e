/*
 * Click handler that passes the main activity and the activity's own package name to
 * LogUtil.rateApp.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LogUtil;

final class RateAppClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LogUtil.rateApp(this.activity, this.activity.getPackageName());
    }
}
