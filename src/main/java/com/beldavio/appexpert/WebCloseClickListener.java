/*
 * Close button handler: it logs the header-back statistics event and closes the MFWebActionView to
 * its parent. It uses the same event name as the header and title back listeners.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebCloseClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebCloseClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(webActionView.context, "WalkActivity_Click_header_back");
        webActionView.closeToParent();
    }
}
