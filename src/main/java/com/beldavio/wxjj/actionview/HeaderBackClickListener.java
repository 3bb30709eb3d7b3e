package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class HeaderBackClickListener implements View.OnClickListener {
  final AwardFloatingView owner;
  
  HeaderBackClickListener(AwardFloatingView awardfloatingview) {
    owner = awardfloatingview;
  }

  @Override
  public final void onClick(View view) {
    // The click is logged before ensureHandler(), so it is recorded whatever happens next.
    StatisticsUtils.onEvent(owner.context, "AwardActionView_Click_header_back");
    owner.ensureHandler();
  }
}
