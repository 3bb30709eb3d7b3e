/*
 * Click handler that finishes the FriendBringTopActiviity it holds, closing that screen.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final FriendBringTopActiviity activity;

    FinishClickListener(FriendBringTopActiviity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
