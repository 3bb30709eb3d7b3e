/*
 * Header tap in the settings fragment: it logs a statistics event and toggles the side menu of the
 * host activity, which may be either MenuActivity or JiajiaMenuActivity.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SettingHeaderClickListener implements View.OnClickListener {

	final MenuSettingFragment fragment;

	SettingHeaderClickListener(final MenuSettingFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(fragment.activity, "Menusetting_Click_header_navigation");
		// The type test uses getActivity() while the cast uses the fragment's activity field, so
		// both are expected to refer to the same activity.
		if (fragment.getActivity() instanceof MenuActivity)
			((MenuActivity) fragment.activity).toggleMenu();
		if (fragment.getActivity() instanceof JiajiaMenuActivity)
			((JiajiaMenuActivity) fragment.activity).toggleMenu();
	}
}
