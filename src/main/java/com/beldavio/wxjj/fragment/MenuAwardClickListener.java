/*
 * Header navigation click for the award menu. It records a statistics event and toggles the side
 * menu when the host activity is a MenuActivity; otherwise only the event is recorded.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuAwardClickListener implements View.OnClickListener {
	final MenuAwardFragment fragment;

	MenuAwardClickListener(MenuAwardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(this.fragment.activity,
				"MenuAward_Click_header_navigation");
		if ((this.fragment.activity instanceof MenuActivity)) {
			((MenuActivity) this.fragment.activity).toggleMenu();
		}
	}
}
