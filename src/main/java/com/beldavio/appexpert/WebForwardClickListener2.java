/*
 * Click handler that moves the owner's web view forward one page in its history, without checking
 * canGoForward first.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebForwardClickListener2 implements View.OnClickListener {
    final WebActionView owner;

    WebForwardClickListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        owner.webView.goForward();
    }
}
