/*
 * Add-photo button handler for NewTopicActivity. It logs a statistics event, then passes the
 * activity to the static onPictureClick.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class NewTopicAddPhotoClickListener
  implements View.OnClickListener
{
  final NewTopicActivity activity;
  
  NewTopicAddPhotoClickListener(NewTopicActivity paramNewTopicActivity)
  {
    this.activity = paramNewTopicActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "NewTopic_Click_add_photo");
    NewTopicActivity.onPictureClick(this.activity);
  }
}
