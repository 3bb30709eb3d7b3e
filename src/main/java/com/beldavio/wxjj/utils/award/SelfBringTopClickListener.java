/*
 * Handles a click by logging a statistics event and then calling the fragment's static
 * selfBringTop with the fragment given at construction.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class SelfBringTopClickListener implements View.OnClickListener {
	final ChangbaBoardFragment2 fragment;
	SelfBringTopClickListener(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		StatisticsUtils.onEvent(fragment.context, "ChangBaBoard_Click_SelfBringTop");
		ChangbaBoardFragment2.selfBringTop(fragment);
	}
}
