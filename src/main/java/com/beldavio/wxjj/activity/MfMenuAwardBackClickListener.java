/*
 * Back button handler that finishes the menu award activity it holds; the clicked view is not
 * used.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MfMenuAwardBackClickListener implements View.OnClickListener {
    final MFMenuAwardActivity activity;

	MfMenuAwardBackClickListener(MFMenuAwardActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
