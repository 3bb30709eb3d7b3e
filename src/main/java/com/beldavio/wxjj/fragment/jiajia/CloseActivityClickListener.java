/*
 * Click handler that finishes the static JiajiaView.instance; the null check makes the click do
 * nothing when no instance is set.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.wxjj.actionview.JiajiaView;

final class CloseActivityClickListener implements
		OnClickListener {

	final ExpressionFragment fragment;

	CloseActivityClickListener(
			ExpressionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (JiajiaView.instance != null) {
			JiajiaView.instance.finish();
		}
	}
	
}
