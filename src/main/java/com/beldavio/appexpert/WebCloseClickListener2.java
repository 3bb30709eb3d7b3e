/*
 * Close-button handler that runs WebActionView's static close step for the owner, then hides the
 * owner.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebCloseClickListener2 implements View.OnClickListener {
    final WebActionView owner;

    WebCloseClickListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    @Override
    public final void onClick(final View v) {
        WebActionView.closeView(owner);
        owner.hide();
    }
}
