/*
 * Click handler that opens the game intro through GameGroupActivity's static helper, without
 * logging a statistics event.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final GameGroupActivity activity;

    RefreshClickListener(GameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GameGroupActivity.gotoGameIntro(activity);
    }
}
