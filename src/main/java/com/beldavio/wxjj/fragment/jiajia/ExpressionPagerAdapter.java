/*
 * Pager adapter whose pages are the prebuilt views in the fragment's pages list. instantiateItem
 * adds the view at a position to the container and returns it as the page key, and destroyItem
 * removes it. isViewFromObject matches by identity, so each key must be the view itself. Every
 * page gets the title "1".
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ExpressionPagerAdapter extends
		PagerAdapter {
	final ExpressionFragment fragment;

	ExpressionPagerAdapter(
			ExpressionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container,
			int position, Object object) {
		container
				.removeView((View) this.fragment.pages
						.get(position));
	}

	@Override
	public final int getCount() {
		return this.fragment.pages.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return "1";
	}

	@Override
	public final Object instantiateItem(ViewGroup container,
			int position) {
		container
				.addView((View) this.fragment.pages
						.get(position));
		return this.fragment.pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View arg0,
			Object arg1) {
		return arg0 == arg1;
	}
}
