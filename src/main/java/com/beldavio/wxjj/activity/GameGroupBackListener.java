/*
 * Click handler for the back control that finishes GameGroupActivity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GameGroupBackListener implements View.OnClickListener {

    final GameGroupActivity activity;

    GameGroupBackListener(GameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
