/*
 * Reacts to channel page swipes by moving the highlighted page dot. Unless the fragment is
 * embedded, it then passes the pager and its container to slidingMenu.c on the first page and to
 * slidingMenu.b on any other page.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.ViewPager;

final class JokePageChangeListener implements ViewPager.OnPageChangeListener {
	final JokeFragment fragment;
	/**
	 * Number of dots, taken from the constructor's pageCount argument.
	 */
	final int pageIndex;

	JokePageChangeListener(JokeFragment fragment, int pageCount) {
		this.fragment = fragment;
		this.pageIndex = pageCount;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		try {
			this.fragment.highlightPoint(this.pageIndex, position);
			if (!this.fragment.isEmbedded) {
				if (position == 0) {
					this.fragment.slidingMenu.c(this.fragment.viewPager);
					this.fragment.slidingMenu
							.c(this.fragment.viewPagerContainer);
				} else {
					this.fragment.slidingMenu.b(this.fragment.viewPager);
					this.fragment.slidingMenu
							.b(this.fragment.viewPagerContainer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
