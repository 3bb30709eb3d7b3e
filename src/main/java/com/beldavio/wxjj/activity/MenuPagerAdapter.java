/*
 * Fragment pager adapter for MenuActivity with six fixed pages, one fragment per position: game,
 * guild, friends, walk, award and setting. Each page is built with the activity's fragmentArgs.
 * FragmentPagerAdapter calls getItem to create a page it does not yet hold. MenuAdsReceiver later
 * looks these pages up by the same positions.
 */
package com.beldavio.wxjj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldavio.wxjj.fragment.MenuAwardFragment;
import com.beldavio.wxjj.fragment.MenuFriendsFragment;
import com.beldavio.wxjj.fragment.MenuGameFragment;
import com.beldavio.wxjj.fragment.MenuGuildFragment;
import com.beldavio.wxjj.fragment.MenuSettingFragment;
import com.beldavio.wxjj.fragment.MenuWalkFragment;

final class MenuPagerAdapter
  extends FragmentPagerAdapter
{
  final MenuActivity activity;
  
  public MenuPagerAdapter(MenuActivity paramMenuActivity, FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
    this.activity = paramMenuActivity;
  }
  
  @Override
  public final int getCount()
  {
    // Must stay in step with the cases in getItem; any position above 5 would get null from
    // getItem.
    return 6;
  }
  
  @Override
  public final Fragment getItem(int paramInt)
  {
    BaseMenuFragment localObject = null;
    switch (paramInt)
    {
    case 0: 
      // Every page receives the same fragmentArgs object from the activity.
      localObject = new MenuGameFragment(this.activity.fragmentArgs);
      break;
    case 1: 
      localObject = new MenuGuildFragment(this.activity.fragmentArgs);
      break;
    case 2: 
      localObject = new MenuFriendsFragment(this.activity.fragmentArgs);
      break;
    case 3: 
      localObject = new MenuWalkFragment(this.activity.fragmentArgs);
      break;
    case 4: 
      localObject = new MenuAwardFragment(this.activity.fragmentArgs);
      break;
    case 5: 
      localObject = new MenuSettingFragment(this.activity.fragmentArgs);
      break;
    default: 
      break;
    }
    return localObject;
  }
}
