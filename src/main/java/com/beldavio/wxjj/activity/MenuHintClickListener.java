/*
 * Click handler that opens the login prompt for the menu fragment's activity, passing true, 3 and
 * an empty string array, exactly as the dialog, prompt and tip listeners do.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class MenuHintClickListener
  implements View.OnClickListener
{
  final MenuFragment fragment;
  
  MenuHintClickListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    LoginNavigator.openLoginPrompt(this.fragment.activity, Boolean.valueOf(true), 3, new String[0]);
  }
}
