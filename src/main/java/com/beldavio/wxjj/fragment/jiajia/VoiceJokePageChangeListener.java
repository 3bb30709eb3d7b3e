/*
 * On page selection, calls highlightPoint with the index fixed at construction and the newly
 * selected page. Unless the fragment is top level, it then changes how the sliding menu treats the
 * pager and its layout. Any exception is printed and ignored, so a failed page change leaves the
 * pager usable.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.ViewPager;

final class VoiceJokePageChangeListener implements ViewPager.OnPageChangeListener
{
	final int pageIndex;
	final VoiceJokeFragment fragment;

	VoiceJokePageChangeListener(VoiceJokeFragment voicesFragment, int i)
	{
		this.fragment = voicesFragment;
		this.pageIndex = i;
	}

	public final void onPageScrollStateChanged(int arg0) {
	}
	
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageSelected(int i)
	{
		try
		{
			fragment.highlightPoint(pageIndex, i);
			if (!fragment.isTopLevel)
			{
				// Only the first page lets touches reach the sliding menu
				if ((i == 0))
				{
					fragment.slidingMenu.c(fragment.viewPager);
					fragment.slidingMenu.c(fragment.viewPagerLayout);
				}
				else
				{
					fragment.slidingMenu.b(fragment.viewPager);
					fragment.slidingMenu.b(fragment.viewPagerLayout);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
