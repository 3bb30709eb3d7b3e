/*
 * Back button handler that finishes the rank activity it was built with; the clicked view is
 * ignored.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MemberRankBackClickListener implements View.OnClickListener {
    final RankActivity activity;

    MemberRankBackClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
		this.activity.finish();
	}
}
