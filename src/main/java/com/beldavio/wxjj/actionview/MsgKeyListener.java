/*
 * Closes the reply window on back key-down in its input field, then calls
 * FloatingViewNew.showIfNeeded. Returning false leaves every key event unconsumed.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;

final class MsgKeyListener implements View.OnKeyListener {

    final MsgActionView owner;

    MsgKeyListener(MsgActionView view) {
        owner = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            owner.removeView();
            FloatingViewNew.showIfNeeded();
        }
        return false;
    }

}
