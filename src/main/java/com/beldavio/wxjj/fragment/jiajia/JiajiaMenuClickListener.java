/*
 * Toggles the host menu on click by casting the fragment's activity to JiajiaMenuActivity, so
 * another host activity throws ClassCastException.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;

final class JiajiaMenuClickListener implements View.OnClickListener {
	final JokeFragment fragment;

	JiajiaMenuClickListener(JokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		((JiajiaMenuActivity) this.fragment.activity).toggleMenu();
	}
}
