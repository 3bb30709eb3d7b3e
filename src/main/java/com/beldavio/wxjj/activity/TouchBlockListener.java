package com.beldavio.wxjj.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch by returning true, so the touch is treated as handled
 * at this listener.
 */
final class TouchBlockListener implements View.OnTouchListener {
    final MenuActivity activity;

    TouchBlockListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
