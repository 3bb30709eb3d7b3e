/*
 * Click handler that casts the fragment's activity to JiajiaMenuActivity and calls backToMenu on
 * it, so the fragment must be hosted by that activity or the cast fails.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;

final class BackToMenuClickListener implements OnClickListener{
	
	final ExpressionFragment fragment;
	
	BackToMenuClickListener(ExpressionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		((JiajiaMenuActivity) this.fragment.activity).backToMenu();
	}
	
}
