package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * Pairs with MsgWindowClickListener on R.id.window. Without it, taps inside the panel would close
 * the reply window.
 */
final class MsgPanelClickListener implements View.OnClickListener {

    final MsgActionView owner;

    MsgPanelClickListener(MsgActionView view) {
        owner = view;
    }

    // Swallows clicks so they do not reach the window behind the panel.
    @Override
    public final void onClick(View view) {
    }

}
