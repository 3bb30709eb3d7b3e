/*
 * Pages the fragment's prebuilt views in pageLayouts: each page's view is added to the container
 * on demand, used as its own key and removed again on destroy, so isViewFromObject compares by
 * identity.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class VoiceJokePagerAdapter extends PagerAdapter
{
	final VoiceJokeFragment fragment;

	VoiceJokePagerAdapter(VoiceJokeFragment voicesFragment)
	{
		this.fragment = voicesFragment;
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) fragment.pageLayouts.get(position));
	}

	public final int getCount() {
		return fragment.pageLayouts.size();
	}

	/**
	 * Keeps PagerAdapter's default, which reports positions as unchanged, so existing pages are
	 * not recreated when the data set changes.
	 */
	public final int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}

	public final CharSequence getPageTitle(int position) {
		return "";
	}

	public final Object instantiateItem(ViewGroup container, int position)
	{
		container.addView((View) fragment.pageLayouts.get(position));
		return fragment.pageLayouts.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
