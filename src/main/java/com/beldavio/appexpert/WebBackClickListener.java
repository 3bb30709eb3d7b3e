/*
 * Click handler that moves the web view back one page in its history.
 */
package com.beldavio.appexpert;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
  
  WebBackClickListener(MFWebActionView view) {
    this.view = view;
  }

  final MFWebActionView view;

  @Override
  public final void onClick(View clickedView) {
    view.webView.goBack();
  }
}
