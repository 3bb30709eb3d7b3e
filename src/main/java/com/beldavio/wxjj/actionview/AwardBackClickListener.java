/*
 * Handles the award header's back button: it removes the award window, then re-adds the owner's
 * subView if one is set.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class AwardBackClickListener implements View.OnClickListener {

	private final AwardActionView owner;

	AwardBackClickListener(AwardActionView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        this.owner.removeView();
		if (owner.subView != null) {
			owner.subView.addView();
		}
    }

}
