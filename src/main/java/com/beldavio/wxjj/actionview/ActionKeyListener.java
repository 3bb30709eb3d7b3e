package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back in the window's emptyEdit field closes the window. Returns false so the event still
 * propagates.
 */
final class ActionKeyListener implements View.OnKeyListener {

    final ActionView owner;

    ActionKeyListener(ActionView view) {
        owner = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.removeView();
        }
        return false;
    }
}
