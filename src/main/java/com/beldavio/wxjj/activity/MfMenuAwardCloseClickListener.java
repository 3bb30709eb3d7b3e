/*
 * Close button handler that finishes the menu award activity it holds, just as the back handler
 * does.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MfMenuAwardCloseClickListener implements View.OnClickListener {	
	final MFMenuAwardActivity activity;

    MfMenuAwardCloseClickListener(MFMenuAwardActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.finish();		
	}

}
