/*
 * JavaScript bridge registered as "ilogin". login records an event and starts login with a
 * LoginHandler callback. When the web view is not in activity mode, it also posts a LoginRunnable
 * to the view's handler.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class WebActionView$LoginInterface {
    final WebActionView ref;

    public WebActionView$LoginInterface(WebActionView parent) {
        ref = parent;
    }

    @JavascriptInterface
    public void login() {
        StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_login");
        LoginNavigator.startLogin(ref.context, new LoginHandler(this));

        if (!ref.isActivityMode) {
            ref.handler3.post(new LoginRunnable(this));
        }
    }
}
