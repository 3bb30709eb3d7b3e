/*
 * JavaScript bridge that WebActionView.loadUrl registers as "icopy". copyTo records a click event,
 * then posts a CopyRunnable carrying the text to the view's handler, so the copy runs on that
 * handler's thread.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class WebActionView$CopyInterface {
    final WebActionView ref;

    public WebActionView$CopyInterface(WebActionView parent) {
        ref = parent;
    }

    @JavascriptInterface
    public void copyTo(String copyContent) {
        StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_copy");
        try {

            ref.handler3.post(new CopyRunnable(this, copyContent));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
