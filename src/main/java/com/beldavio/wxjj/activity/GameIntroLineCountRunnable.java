/*
 * Runnable that checks the intro text's line count. At eight or more lines it shows the more
 * button and makes the intro layout expandable; otherwise it hides the button.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GameIntroLineCountRunnable implements Runnable {

    final GameIntroActivity activity;

    GameIntroLineCountRunnable(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // getLineCount returns 0 before the text has a layout, which takes the else branch.
        if (activity.intro.getLineCount() >= 8) {
            activity.moreButton.setVisibility(View.VISIBLE);
            activity.introLayout.setOnClickListener(new ExpandClickListener(this));
        } else {
            activity.moreButton.setVisibility(View.GONE);
        }
    }

}
