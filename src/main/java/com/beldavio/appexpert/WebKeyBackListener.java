/*
 * Back-key handler that acts on key down. It steps back in web history when the current page is
 * not the previous URL, history exists and no error page is showing; otherwise it dismisses all
 * views.
 */
package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

final class WebKeyBackListener implements View.OnKeyListener {
    final WebActionView owner;

    WebKeyBackListener(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (!owner.isPreviousUrl() && owner.webView.canGoBack() &&
                            !owner.isRunning) {
                        owner.webView.goBack();
                    } else {
                        owner.dismissAll();
                    }
                    break;
            }
        }
        // Returning false even after handling Back lets the event continue to other handlers,
        // unlike WebBackKeyListener2, which consumes it.
        return false;
    }
}
