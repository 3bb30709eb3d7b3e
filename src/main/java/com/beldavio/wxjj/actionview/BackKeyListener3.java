/*
 * Turns a Back key press into closing the action panel and returning to the floating view, while
 * leaving the event unconsumed.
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
        // Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK, so only the press of
        // Back acts, not its release.
        if (event.getAction() == 0 && keyCode == 4) {
            actionView.ensureHandler();
        }
        return false;
    }
}
