/*
 * Closes the image window when the full-size image itself is clicked.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final ImageActionView owner;

    CloseClickListener(ImageActionView actionView) {
        owner = actionView;
    }

    @Override
    public final void onClick(View view) {
        owner.removeView();
    }

}
