/*
 * Back button in the web view header: it logs a statistics event, tears down the web view, then
 * returns to the parent view.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class HeaderBackClickListener implements View.OnClickListener {
  
	HeaderBackClickListener(MFWebActionView view) {
		this.view = view;
	}

	final MFWebActionView view;

	@Override
	public final void onClick(View clickedView) {
		StatisticsUtils.onEvent(view.context, "WalkActivity_Click_header_back");
		MFWebActionView.destroyWebView(view);
		view.closeToParent();
	}
}
