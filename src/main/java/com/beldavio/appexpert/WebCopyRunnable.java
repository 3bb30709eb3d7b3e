/*
 * Copies a fixed text to the clipboard using the web action view's context, then dismisses the
 * view's tip; the CopyInterface supplies that view.
 */
package com.beldavio.appexpert;

import com.beldavio.wxjj.utils.LogUtil;

final class WebCopyRunnable implements Runnable {
    final CopyInterface copyInterface;
    final String text;

    WebCopyRunnable(CopyInterface ci, String s) {
        copyInterface = ci;
        text = s;
    }

    @Override
    public final void run() {
        LogUtil.copyToClipboard(copyInterface.webActionView.context, text);
        copyInterface.webActionView.dismissTip();
    }
}
