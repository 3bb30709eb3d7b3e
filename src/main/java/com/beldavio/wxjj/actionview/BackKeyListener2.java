/*
 * Closes the image window when back is pressed while its hidden edit field has key input.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener2 implements View.OnKeyListener {

    final ImageActionView owner;

    BackKeyListener2(ImageActionView actionView) {
        owner = actionView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only back key-down acts. Returning false leaves every event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.removeView();
        }
        return false;
    }

}
