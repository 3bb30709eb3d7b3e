/*
 * Title back button handler: it records the header-back statistics event, the same name the other
 * back listeners use, and closes the MFWebActionView to its parent.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebTitleBackClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebTitleBackClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(webActionView.context, "WalkActivity_Click_header_back");
        webActionView.closeToParent();
    }
}
