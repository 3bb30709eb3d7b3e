/*
 * Row click handler for a recommended player. It logs a statistics event, then opens that user's
 * profile in "otherProfile" mode when the row's avatar carries a user id tag set by
 * PlayerRecommendAdapter.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.ImageView;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class PlayerRecommendItemClickListener
  implements View.OnClickListener
{
  final PlayerRecommendAdapter adapter;
  final ImageView avatar;
  
  PlayerRecommendItemClickListener(PlayerRecommendAdapter paramPlayerRecommendAdapter, ImageView paramImageView)
  {
    this.adapter = paramPlayerRecommendAdapter;
    this.avatar = paramImageView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.adapter.activity, "PlayerRecommend_Click_item_friend");
    // Rows whose user had an empty id carry no tag, so for them the click only logs.
    if (this.avatar.getTag() != null) {
      LoginNavigator.openProfile(this.adapter.context, this.avatar.getTag().toString(), "otherProfile");
    }
  }
}
