/*
 * Handles Back on the web action view by trying, in order, award mode, share mode, closing to the
 * parent, in-page history and finally closing; only a Back key-down is consumed.
 */
package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

import com.beldavio.wxjj.actionview.AwardFloatingView;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.AppHelper;

final class WebReturnKeyListener implements View.OnKeyListener {
    final MFWebActionView webActionView;

    WebReturnKeyListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean used = true;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            AppHelper.logDebug((Object) ("shouldReturnToSys = " + webActionView.closeToHome));
            // A mode whose global instance is null falls through to the next check instead of
            // acting.
            if (webActionView.isAwardMode && MenuActivity.instance != null) {
                MenuActivity.instance.onKeyDown(keyCode, event);
            } else if (webActionView.isShareMode && AwardFloatingView.instance != null) {
                AwardFloatingView.instance.ensureHandler();
            } else if (webActionView.canGoBackToLast()) {
                webActionView.closeToParent();
            } else if (webActionView.webView.canGoBack() && !webActionView.flag) {
                webActionView.webView.goBack();
            } else {
                webActionView.closeToParent();
            }
        } else {
            used = false;
        }
        return used;
    }
}
