/*
 * Does nothing on click; set on the mine panel in QuestionView.attach, so taps there go to this
 * no-op handler.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class MineViewClickListener implements View.OnClickListener {
  final QuestionView owner;
  
  MineViewClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    // Consumes the click without any action.
  }
}
