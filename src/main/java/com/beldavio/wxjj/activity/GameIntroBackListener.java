/*
 * Click handler that finishes GameIntroActivity when the back control is tapped.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GameIntroBackListener implements View.OnClickListener {

    final GameIntroActivity activity;

    GameIntroBackListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
