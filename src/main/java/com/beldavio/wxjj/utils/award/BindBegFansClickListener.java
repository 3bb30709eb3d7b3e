/*
 * Handles a click by logging a statistics event and then passing the board fragment it was built
 * with to the fragment's static begFans method.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class BindBegFansClickListener implements View.OnClickListener {
	final ChangbaBoardFragment2 fragment;
	BindBegFansClickListener(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		StatisticsUtils.onEvent(fragment.context, "ChangBaBoard_Click_isBindChangeBa_BegFans");
		ChangbaBoardFragment2.begFans(fragment);
	}
}
