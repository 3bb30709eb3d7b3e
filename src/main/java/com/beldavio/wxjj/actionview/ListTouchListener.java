package com.beldavio.wxjj.actionview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the keyboard and an open panel; the list still scrolls.
 */
final class ListTouchListener implements View.OnTouchListener {
    final ChatActionView owner;

    ListTouchListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.hidePanels();
        }
        return false;
    }

}
