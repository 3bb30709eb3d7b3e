/*
 * Reacts to a broadcast by asking each of the menu pager's first five pages, positions 0 to 4, to
 * redisplay the category matching its own position. It holds the menu activity so it can look
 * those pages up through the activity's view pager. Any page the lookup returns null for is
 * skipped.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;

/**
 * 收到广告更新广播后刷新前五个菜单页
 */
final class AdsBroadcastReceiver extends BroadcastReceiver {
	final JiajiaMenuActivity activity;

    AdsBroadcastReceiver(JiajiaMenuActivity activity) {
        super();
        this.activity = activity;
    }
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		AppHelper.logWithCaller("AdsReceiver", (Object) "AdsReceiver onReceive");
		// Page index and category index are the same number at each step, so page 0 shows category
		// 0 and page 3 shows category 3; the pager's sixth page is not touched.
		BaseMenuFragment fragment = (BaseMenuFragment)AppHelper.findPagerFragment(activity,
		        this.activity.viewPager, 0);
		if (fragment != null){
			fragment.showCategory(0);
		}
	    fragment = (BaseMenuFragment)AppHelper.findPagerFragment(activity,
                this.activity.viewPager, 1);
	    if (fragment != null){
	        fragment.showCategory(1);
	    }
	    fragment = (BaseMenuFragment)AppHelper.findPagerFragment(activity,
                this.activity.viewPager, 2);
	    if (fragment != null){
	        fragment.showCategory(2);
	    }
	    fragment = (BaseMenuFragment)AppHelper.findPagerFragment(activity,
                this.activity.viewPager, 3);
	    if (fragment != null){
	        fragment.showCategory(3);
	    }
	    fragment = (BaseMenuFragment)AppHelper.findPagerFragment(activity,
                this.activity.viewPager, 4);
	    if (fragment != null){
	        fragment.showCategory(4);
	    }
	    
	}
}
