/*
 * Header back button handler: it records the header-back statistics event with the view's context,
 * then closes the MFWebActionView to its parent view.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class WebHeaderBackClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebHeaderBackClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(webActionView.context, "WalkActivity_Click_header_back");
        webActionView.closeToParent();
    }
}
