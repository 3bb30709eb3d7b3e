/*
 * Back-key handler that acts on key down only and picks one outcome in priority order. A pending
 * view routes to the menu activity, and a closed owner routes to the award floating view.
 * Otherwise Back steps back in web history where allowed, or dismisses every view. Back is
 * consumed on key down, while key up and other keys pass on.
 */
package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

import com.beldavio.wxjj.actionview.AwardFloatingView;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.AppHelper;

final class WebBackKeyListener2 implements View.OnKeyListener {
    final WebActionView owner;

    WebBackKeyListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    flag = true;
                    AppHelper.logDebug("shouldReturnToSys = " + owner.floatingMode);
                    // Because the checks run in order, a pending view routes to the menu even when
                    // web history exists.
                    if (owner.isPending && MenuActivity.instance != null) {
                        MenuActivity.instance.onKeyDown(keyCode, event);
                    } else {
                        if (owner.isClosed && AwardFloatingView.instance != null) {
                            AwardFloatingView.instance.ensureHandler();
                        } else if (!owner.isPreviousUrl() && owner.webView.canGoBack() &&
                                !owner.isRunning) {
                            // History is used only when the current page is not the previous URL,
                            // history exists and no error page is showing; isRunning is set while
                            // the error page is up.
                            owner.webView.goBack();
                        } else {
                            owner.dismissAll();
                        }
                    }
                    break;
            }
        return flag;
    }
}
