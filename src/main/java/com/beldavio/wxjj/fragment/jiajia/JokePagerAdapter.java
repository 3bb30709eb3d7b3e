/*
 * Serves the fragment's prebuilt page layouts to a ViewPager. Each page object is the layout view
 * itself: it is added to the container on instantiate and removed on destroy, which is why
 * isViewFromObject is a plain identity check. The page count follows pageLayouts, and every title
 * is empty.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class JokePagerAdapter extends PagerAdapter {
	final JokeFragment fragment;

	JokePagerAdapter(JokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) this.fragment.pageLayouts
				.get(position));
	}

	@Override
	public final int getCount() {
		return this.fragment.pageLayouts.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) this.fragment.pageLayouts.get(position));
		return this.fragment.pageLayouts.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
