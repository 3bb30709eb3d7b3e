/*
 * Lets page scripts ask for a copy: each copyTo call logs a click event and then posts a
 * WebCopyRunnable, carrying the text, onto the view's handler2.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class CopyInterface {

  final MFWebActionView webActionView;

  public CopyInterface(final MFWebActionView mfv) {
    this.webActionView = mfv;
  }

  @JavascriptInterface
  public void copyTo(final String data) {
    StatisticsUtils.onEvent(webActionView.context, "WalkActivity_Click_copy");
    try {
      // The bridge method runs on a WebView background thread, so the copy work is posted to
      // handler2 instead of being done here. A failure to post is only printed.
      webActionView.handler2.post(new WebCopyRunnable(this, data));
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

}
