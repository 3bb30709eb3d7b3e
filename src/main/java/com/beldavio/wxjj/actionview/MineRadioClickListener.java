/*
 * Handles a click on the mine tab. For a logged-out user it re-checks the button it holds, the
 * wall tab in QuestionView.attach, so the group switches back to the wall. It then opens login,
 * dismisses the window and, if listener is set, calls FloatingViewNew.showIfNeeded().
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.RadioButton;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class MineRadioClickListener implements View.OnClickListener {
  final QuestionView owner;
  final RadioButton button;
  
  MineRadioClickListener(QuestionView questionview, RadioButton radiobutton) {
    owner = questionview;
    button = radiobutton;
  }

  @Override
  public final void onClick(View view) {
    if (!LoginUtils.isLoggedIn()) {
      button.setChecked(true);
      LoginNavigator.openLogin(owner.context);
      owner.dismiss();
      if (owner.listener!=null) {
        FloatingViewNew.showIfNeeded();
      }
    }
  }
}
