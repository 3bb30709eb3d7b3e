/*
 * Back button handler that finishes the members activity it was built with; the clicked view is
 * ignored.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MembersBackClickListener implements View.OnClickListener {
    final MembersActivity activity;

    MembersBackClickListener(MembersActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
