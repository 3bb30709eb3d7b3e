/*
 * Cancel button of the join-guild dialog; it only records a statistics event and takes no other
 * action.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class JoinGuildCancelListener implements View.OnClickListener {
	
	final AppGuildFragment fragment;

	JoinGuildCancelListener(final AppGuildFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(fragment.getActivity(), "AppGuildFragment_JoindDialog_click_cancel");
	}
}
