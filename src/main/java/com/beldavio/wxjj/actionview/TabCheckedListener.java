/*
 * Switches panels when the tab group changes. The left radio id brings the wall layout forward;
 * any other id brings mine forward. Each switch logs a statistics event and then asks layoutLists
 * to redraw.
 */
package com.beldavio.wxjj.actionview;

import android.widget.RadioGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final QuestionView owner;
  
  TabCheckedListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radiogroup, int i) {
    if (i == R.id.radio_butn_left) {
      StatisticsUtils.onEvent(owner.context, "Questions_Click_butnwall");
      owner.layoutWall.bringToFront();
      // bringToFront only changes the child order, so the parent is invalidated for the change to
      // show.
      owner.layoutLists.postInvalidate();
    } else {
      StatisticsUtils.onEvent(owner.context, "Questions_Click_butnmine");
      owner.layoutMine.bringToFront();
      owner.layoutLists.postInvalidate();
    }
  }
}
