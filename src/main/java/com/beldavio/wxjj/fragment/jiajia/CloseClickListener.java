/*
 * Handles a tap on a close control by finishing the shared JiajiaView instance when one exists;
 * with no live instance the tap does nothing.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.actionview.JiajiaView;

final class CloseClickListener implements View.OnClickListener {
	final VoiceChangerFragment fragment;
	CloseClickListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View paramView) {
		if (JiajiaView.instance != null) {
			JiajiaView.instance.finish();
		}
	}
}
