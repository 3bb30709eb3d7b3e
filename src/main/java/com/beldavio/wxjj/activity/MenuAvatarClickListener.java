/*
 * Avatar click handler for the menu fragment. It records a statistics event. Then, only when a uid
 * is stored, it opens the user's own profile if logged in, or the login screen if not.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuAvatarClickListener
  implements View.OnClickListener
{
  final MenuFragment fragment;
  
  MenuAvatarClickListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.fragment.activity, "MenuFragment_Click_avatar");
    // With an empty uid the click does nothing beyond the statistics event, even for a user who is
    // logged in.
    if (!TextUtils.isEmpty(LoginUtils.getUid())) {
      if (LoginUtils.isLoggedIn())
      {
        String str = LoginUtils.getUid();
        LoginNavigator.openProfile(this.fragment.activity, str, "myProfile");
      }
      else
      {
        LoginNavigator.openLogin((Context)this.fragment.activity);
      }
    }
  }
}
