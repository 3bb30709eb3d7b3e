/*
 * Listens for key presses on the panel's edit field and closes the panel through ensureHandler
 * when the back key goes down; the event is never consumed.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener3 implements View.OnKeyListener {
    final SecondaryView actionView;

    BackKeyListener3(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false leaves the event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            actionView.ensureHandler();
        }
        return false;
    }
}
