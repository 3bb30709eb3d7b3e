/*
 * Reload button handler that makes the web action view's WebView reload its current page.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebReloadClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebReloadClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        webActionView.webView.reload();
    }
}
