/*
 * Dismisses the owning progress overlay on a Back key-down; it returns false so the event is never
 * consumed and dispatch continues to other handlers.
 */
package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

final class ProgressOverlayKeyListener implements View.OnKeyListener {
    final ProgressOverlayView overlay;

    ProgressOverlayKeyListener(ProgressOverlayView o) {
        overlay = o;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            overlay.dismiss();
        }
        return false;
    }
}
