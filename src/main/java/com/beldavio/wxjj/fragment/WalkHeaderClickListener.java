/*
 * Header navigation tap in the walk fragment: it logs a statistics event and toggles the side menu
 * only when the host is a MenuActivity; any other host gets just the event.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WalkHeaderClickListener implements View.OnClickListener {

	final MenuWalkFragment fragment;

	WalkHeaderClickListener(final MenuWalkFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(fragment.activity, "WalkFragment_Click_header_navigation");
		if (fragment.activity instanceof MenuActivity){
			((MenuActivity) fragment.activity).toggleMenu();
		}
	}
}
