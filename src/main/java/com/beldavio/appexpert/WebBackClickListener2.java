/*
 * Click handler that moves the owner's web view back one page in its history, without checking
 * canGoBack first.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebBackClickListener2 implements View.OnClickListener {
    final WebActionView owner;

    WebBackClickListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        owner.webView.goBack();
    }
}
