/*
 * Click handler that finishes the RankActivity it was built with, closing that screen.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class RankBackListener implements View.OnClickListener {
    final RankActivity activity;

    RankBackListener(final RankActivity rankActivity) {
        activity = rankActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
