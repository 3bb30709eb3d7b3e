/*
 * Close button handler that finishes the award activity it holds, just as the back handler does.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MfAwardCloseClickListener implements View.OnClickListener {
    final MFAwardActivity activity;

    MfAwardCloseClickListener(MFAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();

    }

}
