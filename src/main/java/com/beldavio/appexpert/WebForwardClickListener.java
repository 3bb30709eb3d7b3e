/*
 * Forward button handler that moves the web action view's WebView one step forward in its history;
 * if there is no forward entry, the call does nothing.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebForwardClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebForwardClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        webActionView.webView.goForward();
    }
}
