/*
 * Page-change listener that passes each selected page to highlightPoint along with the position it
 * was built with. When the fragment is not in a dialog, it calls slidingMenu's c on the pager and
 * its container for page 0, and b for any other page. Scroll callbacks are ignored, and exceptions
 * are only printed.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class ExpressionPageChangeListener implements
		OnPageChangeListener {

	final ExpressionFragment fragment;
	final int position;

	ExpressionPageChangeListener(ExpressionFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1,
			int arg2) {
	}

	@Override
	public final void onPageSelected(int page) {
		try {
			fragment.highlightPoint(
					this.position, page);
			if (!fragment.inDialog) {
				if (page == 0) {
					fragment.slidingMenu
							.c(fragment.viewPager);
					fragment.slidingMenu
							.c(fragment.viewPagerContainer);
				} else {
					fragment.slidingMenu
							.b(fragment.viewPager);
					fragment.slidingMenu
							.b(fragment.viewPagerContainer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
