/*
 * Close button in the web view header: it tears down the web view and then closes the whole view.
 */
package com.beldavio.appexpert;

import android.view.View;

final class HeaderCloseClickListener implements View.OnClickListener {
  
	HeaderCloseClickListener(MFWebActionView view) {
		this.view = view;
	}

	final MFWebActionView view;

	@Override
	public final void onClick(View clickedView) {
		MFWebActionView.destroyWebView(view);
		view.close();
	}
}
