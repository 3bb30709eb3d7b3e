/*
 * Close handler for a JokeFragment that finishes the static JiajiaView.instance when it is set and
 * does nothing otherwise.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.wxjj.actionview.JiajiaView;

final class JokeCloseClickListener implements OnClickListener {

	final JokeFragment fragment;

	JokeCloseClickListener(JokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (JiajiaView.instance != null) {
			JiajiaView.instance.finish();
		}
	}
	
}
