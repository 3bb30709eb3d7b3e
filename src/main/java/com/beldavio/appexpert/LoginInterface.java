/*
 * Serves the page's login() call: a user who is not logged in is sent to the login screen with a
 * WebLoginHandler wrapping this bridge, while a logged-in user's signed JSON goes to the page's
 * mf_user_info function.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import com.beldavio.wxjj.share.MofangUrls;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class LoginInterface {

  final MFWebActionView webActionView;

  public LoginInterface(final MFWebActionView mfv) {
    this.webActionView = mfv;
  }

  @JavascriptInterface
  public void login() {
    // Recorded on every call, whether or not the user is already logged in.
    StatisticsUtils.onEvent(webActionView.context, "WalkActivity_Click_login");
    if (!LoginUtils.isLoggedIn()) {
      LoginNavigator.startLogin(webActionView.context,
          new WebLoginHandler(this));
    } else {
      final String profile = MofangUrls.buildSignedJson();
      // Bridge calls come on their own thread; the page is called on the UI thread.
      webActionView.handler2.post(new Runnable() {
        public void run() {
          webActionView.webView
              .loadUrl("javascript:mf_user_info('" + profile + "')");
        }
      });
    }

  }

}
