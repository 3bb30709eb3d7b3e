/*
 * Key listener for action buttons that always returns false, so every key event carries on to
 * normal handling.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class ButtonKeyListener implements View.OnKeyListener {
    final SecondaryView actionView;

    ButtonKeyListener(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
