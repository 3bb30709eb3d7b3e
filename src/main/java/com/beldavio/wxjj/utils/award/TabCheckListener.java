/*
 * Switches between the two tab bodies of BringTopFragment when the radio selection changes.
 */
package com.beldavio.wxjj.utils.award;

import android.widget.RadioGroup;

import com.beldavio.appexpert.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BringTopFragment fragment;

	TabCheckListener(BringTopFragment bringTopFragment) {
		this.fragment = bringTopFragment;
	}

	public final void onCheckedChanged(RadioGroup group, int checkId) {
		// The values 0 and 8 are View.VISIBLE and View.GONE. The left button shows the fans
		// layout, and any other id shows the follow layout.
		if (checkId == R.id.radio_butn_left) {
			fragment.fansLayout.setVisibility(0);
			this.fragment.followLayout.setVisibility(8);
		} else {
			fragment.fansLayout.setVisibility(8);
			this.fragment.followLayout.setVisibility(0);
		}
	}
}
