/*
 * Search header click for the game menu. It records a statistics event and opens
 * GameSearchActivity through the fragment's startActivity, with the fragment's activity as the
 * intent context.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.GameSearchActivity;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuGameSearchClickListener implements View.OnClickListener {
	final MenuGameFragment fragment;

	MenuGameSearchClickListener(MenuGameFragment paramMenuGameFragment) {
		this.fragment = paramMenuGameFragment;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(this.fragment.activity,
				"MenuGameFragment_Click_header_search");
		Intent localIntent = new Intent(this.fragment.activity,
				GameSearchActivity.class);
		this.fragment.startActivity(localIntent);
	}
}
