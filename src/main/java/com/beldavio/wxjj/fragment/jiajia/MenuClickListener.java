/*
 * Toggles the menu of the hosting activity, which must be a JiajiaMenuActivity or the cast throws
 * ClassCastException.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;

final class MenuClickListener implements View.OnClickListener {
	final VoiceChangerFragment fragment;
	MenuClickListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View paramView) {
		((JiajiaMenuActivity) fragment.activity).toggleMenu();
	}
}
