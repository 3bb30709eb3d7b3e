/*
 * Click handler for the floating window's arrow: it logs a statistics event, shows the account
 * action view for FloatingViewNew.currentAccount, then calls FloatingViewNew.hideWindow(true).
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.actionview.AccountActionView;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ArrowClickListener implements View.OnClickListener {
    final FloatingViewNew floatingView;

    ArrowClickListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void onClick(View click) {
        StatisticsUtils.onEvent(floatingView, "FloatingViewNew_Click_arrow");

        AccountActionView.show(floatingView, FloatingViewNew.currentAccount);
        FloatingViewNew.hideWindow(true);
    }
}
