/*
 * Handles the award header's close button: it removes the award window, then calls
 * FloatingViewNew.showIfNeeded.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;

final class AwardCloseClickListener implements View.OnClickListener {
	private final AwardActionView owner;

	AwardCloseClickListener(AwardActionView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        this.owner.removeView();
		FloatingViewNew.showIfNeeded();
    }

}
