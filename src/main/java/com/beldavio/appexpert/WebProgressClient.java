/*
 * Refreshes the owner's header on every progress step and dismisses the loading tip once progress
 * reaches 100, alongside the same dismissal in onPageFinished.
 */
package com.beldavio.appexpert;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {

    final WebActionView owner;

    WebProgressClient(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        owner.updateHeader();
        if (newProgress >= 100) {
            owner.dismissTip();
        }
    }
}
