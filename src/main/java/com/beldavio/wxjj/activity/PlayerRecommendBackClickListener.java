/*
 * Header back button handler for PlayerRecommendActivity. It logs a statistics event and finishes
 * the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class PlayerRecommendBackClickListener
  implements View.OnClickListener
{
  final PlayerRecommendActivity activity;
  
  PlayerRecommendBackClickListener(PlayerRecommendActivity paramPlayerRecommendActivity)
  {
    this.activity = paramPlayerRecommendActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "PlayerRecommend_Click_header_back");
    this.activity.finish();
  }
}
