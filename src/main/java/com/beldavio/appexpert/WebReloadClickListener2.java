/*
 * Click handler that reloads whatever page the owner's web view currently shows.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebReloadClickListener2 implements View.OnClickListener {
    final WebActionView owner;

    WebReloadClickListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View v) {
        owner.webView.reload();
    }
}
