/*
 * Invite button handler for PlayerRecommendActivity. A logged-in user goes to startAddFriend and
 * anyone else to the login screen; no statistics event is sent.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class PlayerRecommendInviteClickListener
  implements View.OnClickListener
{
  final PlayerRecommendActivity activity;
  
  PlayerRecommendInviteClickListener(PlayerRecommendActivity paramPlayerRecommendActivity)
  {
    this.activity = paramPlayerRecommendActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (LoginUtils.isLoggedIn()) {
      LoginNavigator.startAddFriend(this.activity);
    } else {
      LoginNavigator.openLogin((Context)this.activity);
    }
  }
}
