/*
 * Handles the back key on the emptyEdit view. On BACK key-down it dismisses the QuestionView and
 * calls listener.addView() if a listener is set. It returns false, so the event is not consumed.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class EmptyEditKeyListener implements View.OnKeyListener {
  final QuestionView owner;
  EmptyEditKeyListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final boolean onKey(View view, int i, KeyEvent keyevent) {
    if(keyevent.getAction() == KeyEvent.ACTION_DOWN) {
      if(i == KeyEvent.KEYCODE_BACK) {
        owner.dismiss();
        if(owner.listener != null) {
          owner.listener.addView();
        }
      }
    }
    return false;
  }
}
