/*
 * Click handler that lifts the intro text's line limit to 99999, which shows every line, and hides
 * the more button once the intro is tapped.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

    final GameIntroLineCountRunnable runnable;

    ExpandClickListener(GameIntroLineCountRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View v) {
        runnable.activity.intro.setMaxLines(99999);
        runnable.activity.moreButton.setVisibility(View.GONE);
    }
}
