/*
 * Handles a tap on the input box. A logged-in user gets no action. Otherwise it opens login,
 * dismisses the window and, only if listener is set, calls FloatingViewNew.showIfNeeded().
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class InputClickListener implements View.OnClickListener {
  final QuestionView owner;
  
  InputClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    if (!LoginUtils.isLoggedIn()) {
      LoginNavigator.openLogin(owner.context);
      owner.dismiss();
      if (owner.listener!=null) {
        FloatingViewNew.showIfNeeded();
      }
    }
  }
}
