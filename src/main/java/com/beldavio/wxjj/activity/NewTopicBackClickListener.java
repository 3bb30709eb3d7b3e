/*
 * Back button handler for NewTopicActivity. It logs a statistics event and finishes the activity
 * without sending anything.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class NewTopicBackClickListener
  implements View.OnClickListener
{
  final NewTopicActivity activity;
  
  NewTopicBackClickListener(NewTopicActivity paramNewTopicActivity)
  {
    this.activity = paramNewTopicActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "NewTopic_Click_back");
    this.activity.finish();
  }
}
