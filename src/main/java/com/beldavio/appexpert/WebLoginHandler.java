/*
 * Main-thread handler that passes login data to a web page. For message 1 only, it releases the
 * application's main handler, builds signed user-info JSON and calls the page's mf_user_info
 * JavaScript function with it; null or other messages are ignored.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

import com.beldavio.wxjj.share.MofangUrls;

final class WebLoginHandler extends Handler {
    final LoginInterface loginInterface;

    WebLoginHandler(LoginInterface li) {
        loginInterface = li;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null || msg.what != 1) {
            return;
        }
        GlobalApplication.releaseMainHandler();
        String userInfo = MofangUrls.buildSignedJson();
        // The JSON is placed inside single quotes, so it must not contain an unescaped single
        // quote or the script will not parse.
        loginInterface.webActionView.webView.loadUrl("javascript:mf_user_info('" + userInfo + "')");
    }
}
