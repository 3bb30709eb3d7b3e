/*
 * Closes the image window when its outer area is clicked.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class WindowClickListener implements View.OnClickListener {

    final ImageActionView owner;

    WindowClickListener(ImageActionView actionView) {
        owner = actionView;
    }

    @Override
    public final void onClick(View view) {
        owner.removeView();
    }

}
