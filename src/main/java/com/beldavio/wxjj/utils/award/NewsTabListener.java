/*
 * Fills the container with a newly built web view: the award page for the left radio button, the
 * news page for any other. removeAllViews runs first so the container holds one page, and each
 * switch builds and loads its page again.
 */
package com.beldavio.wxjj.utils.award;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.beldavio.appexpert.R;

final class NewsTabListener implements RadioGroup.OnCheckedChangeListener {
	final ViewGroup container;
	final AwardNewsFragment fragment;

	NewsTabListener(AwardNewsFragment fragment, ViewGroup container) {
		super();
		this.fragment = fragment;
		this.container = container;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.radio_butn_left) {
			this.container.removeAllViews();
			this.container.addView(this.fragment.createAwardWebView());
		}
		else {
			this.container.removeAllViews();
			this.container.addView(this.fragment.createNewsWebView());
		}
	}
}
