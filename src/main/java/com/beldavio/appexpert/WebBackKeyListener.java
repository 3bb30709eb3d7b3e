package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

final class WebBackKeyListener implements View.OnKeyListener {
    final MFWebActionView webActionView;

    WebBackKeyListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a Back key-down acts, so one press fires once. A handled Back is consumed; any
        // other event returns false, left unconsumed for other listeners.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webActionView.canGoBackToLast()) {
                webActionView.closeToParent();
            } else if (webActionView.webView.canGoBack() && !webActionView.flag) {
                webActionView.webView.goBack();
            } else {
                webActionView.closeToParent();
            }
            return true;
        }
        return false;
    }
}
