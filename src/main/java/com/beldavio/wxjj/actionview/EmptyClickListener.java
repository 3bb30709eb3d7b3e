/*
 * Does nothing on click; QuestionView.attach sets it on the input panel, so taps there go to this
 * no-op handler.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
  final QuestionView owner;
  
  EmptyClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    // Consumes the click without any action.
  }
}
