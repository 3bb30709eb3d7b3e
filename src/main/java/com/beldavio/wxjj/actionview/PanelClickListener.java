/*
 * Handler that does nothing when the inner panel is tapped, making that panel clickable.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    final SecondaryView actionView;

    PanelClickListener(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final void onClick(View view) {
    }
}
