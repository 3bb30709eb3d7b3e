/*
 * Header navigation click for the game menu. It records a statistics event, then toggles the side
 * menu only when the host activity is a MenuActivity.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuGameNavClickListener implements View.OnClickListener {
	final MenuGameFragment fragment;

	MenuGameNavClickListener(MenuGameFragment paramMenuGameFragment) {
		this.fragment = paramMenuGameFragment;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(this.fragment.activity,
				"MenuGameFragment_Click_header_navigation");
		if ((this.fragment.activity instanceof MenuActivity)) {
			((MenuActivity) this.fragment.activity).toggleMenu();
		}
	}
}
