package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The award panel's close button: closes the panel without going back to the action panel.
 */
final class AwardFloatingCloseListener implements View.OnClickListener {

	final AwardFloatingView owner;

	AwardFloatingCloseListener(AwardFloatingView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		AwardFloatingView.closeAll(owner);
	}
}
