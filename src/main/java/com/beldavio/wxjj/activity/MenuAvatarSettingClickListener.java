package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuAvatarSettingClickListener
  implements View.OnClickListener
{
  final MenuFragment fragment;
  
  MenuAvatarSettingClickListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Uses the same event name as the avatar click, so statistics cannot tell the two apart. It
    // then opens the login choices, without the home following.
    StatisticsUtils.onEvent(this.fragment.activity, "MenuFragment_Click_avatar");
    LoginNavigator.startLogin(this.fragment.activity, false);
  }
}
