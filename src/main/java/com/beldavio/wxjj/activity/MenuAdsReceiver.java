/*
 * Broadcast receiver that, on any intent it receives, asks the pages of MenuActivity's view pager
 * to show their categories. For each position from 0 to 5, it looks up the fragment the pager
 * holds at that position and calls showCategory with the same index. A lookup that returns null is
 * skipped, so the other pages are still updated. The six positions match the six pages that
 * MenuPagerAdapter creates.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;

final class MenuAdsReceiver
  extends BroadcastReceiver
{
  final MenuActivity activity;
  
  MenuAdsReceiver(MenuActivity paramMenuActivity)
  {
    this.activity = paramMenuActivity;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    AppHelper.logWithCaller("AdsReceiver", (Object)"AdsReceiver onReceive");
    // Position and category index are the same, so page 0 shows category 0. The cast relies on
    // every page being a BaseMenuFragment, which is what MenuPagerAdapter's getItem returns.
    BaseMenuFragment localBaseMenuFragment1 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 0);
    if (localBaseMenuFragment1 != null) {
      localBaseMenuFragment1.showCategory(0);
    }
    BaseMenuFragment localBaseMenuFragment2 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 1);
    if (localBaseMenuFragment2 != null) {
      localBaseMenuFragment2.showCategory(1);
    }
    // From here on the second local is reused for positions 2 to 5, each looked up and checked on
    // its own.
    localBaseMenuFragment2 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 2);
    if (localBaseMenuFragment2 != null) {
      localBaseMenuFragment2.showCategory(2);
    }
    localBaseMenuFragment2 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 3);
    if (localBaseMenuFragment2 != null) {
      localBaseMenuFragment2.showCategory(3);
    }
    localBaseMenuFragment2 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 4);
    if (localBaseMenuFragment2 != null) {
      localBaseMenuFragment2.showCategory(4);
    }
    localBaseMenuFragment2 = (BaseMenuFragment)AppHelper.findPagerFragment(this.activity, this.activity.viewPager, 5);
    if (localBaseMenuFragment2 != null) {
      localBaseMenuFragment2.showCategory(5);
    }
  }
}
