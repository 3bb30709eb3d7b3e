/*
 * Drives the page-loading UI of an MFWebActionView. Each progress update refreshes the header. At
 * 100 it dismisses the tip and hides the progress bar; below 100 it makes the bar visible again if
 * it was gone and sets its value. Both branches check for a null progress bar.
 */
package com.beldavio.appexpert;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeProgressClient extends WebChromeClient {
    final MFWebActionView webActionView;

    WebChromeProgressClient(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        webActionView.setupHeader();
        if (progress >= 100) {
            webActionView.dismissTip();
            if (webActionView.progressBar != null) {
                webActionView.progressBar.setVisibility(View.GONE);
            }
        } else if (webActionView.progressBar != null) {
            if (webActionView.progressBar.getVisibility() == View.GONE) {
                webActionView.progressBar.setVisibility(View.VISIBLE);
            }
            webActionView.progressBar.setProgress(progress);
        }
    }
}
