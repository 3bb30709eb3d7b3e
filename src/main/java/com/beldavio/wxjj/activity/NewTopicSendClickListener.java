/*
 * Send button handler for NewTopicActivity. It logs a statistics event, then passes the activity
 * to the static sendTopic.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class NewTopicSendClickListener
  implements View.OnClickListener
{
  final NewTopicActivity activity;
  
  NewTopicSendClickListener(NewTopicActivity paramNewTopicActivity)
  {
    this.activity = paramNewTopicActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "NewTopic_Click_send");
    NewTopicActivity.sendTopic(this.activity);
  }
}
