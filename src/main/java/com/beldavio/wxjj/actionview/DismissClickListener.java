/*
 * Outer-window tap handler that closes the panel and brings back the floating view.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SecondaryView actionView;

    DismissClickListener(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final void onClick(View view) {
        actionView.ensureHandler();
    }
}
