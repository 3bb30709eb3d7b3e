/*
 * Handles the header return button: it dismisses the QuestionView, then calls addView() on its
 * listener when one is set.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class HeaderReturnClickListener implements View.OnClickListener {
  final QuestionView owner;
  
  HeaderReturnClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    owner.dismiss();
    if (owner.listener!=null) {
      owner.listener.addView();
    }
  }
}
