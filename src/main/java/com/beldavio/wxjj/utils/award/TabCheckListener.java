/*
 * Shows the fans layout when the left radio button is checked and the follow layout otherwise, so
 * only one of them is visible.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.RadioGroup;

import com.beldavio.appexpert.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BringTopFragment fragment;

	TabCheckListener(BringTopFragment bringTopFragment) {
		this.fragment = bringTopFragment;
	}

	public final void onCheckedChanged(RadioGroup group, int checkId) {
		// Any other id, including -1 when the group is cleared, shows the follow layout.
		if (checkId == R.id.radio_butn_left) {
			fragment.fansLayout.setVisibility(View.VISIBLE);
			this.fragment.followLayout.setVisibility(View.GONE);
		} else {
			fragment.fansLayout.setVisibility(View.GONE);
			this.fragment.followLayout.setVisibility(View.VISIBLE);
		}
	}
}
