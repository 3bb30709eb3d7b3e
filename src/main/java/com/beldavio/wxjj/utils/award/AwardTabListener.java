/*
 * Shows the award layout when the left radio button is checked and the news layout for any other
 * button, hiding the other one so a single layout is visible.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.RadioGroup;

import com.beldavio.appexpert.R;

final class AwardTabListener implements RadioGroup.OnCheckedChangeListener {
	final AwardNewsFragment fragment;

	AwardTabListener(AwardNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.radio_butn_left) {
			this.fragment.awardLayout.setVisibility(View.VISIBLE);
			this.fragment.newsLayout.setVisibility(View.GONE);
		}
		else {
			this.fragment.awardLayout.setVisibility(View.GONE);
			this.fragment.newsLayout.setVisibility(View.VISIBLE);
		}
	}
}
