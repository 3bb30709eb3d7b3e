/*
 * Back button handler that finishes the award activity it holds; the clicked view is not used.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class MfAwardBackClickListener implements View.OnClickListener {
    final MFAwardActivity activity;

    MfAwardBackClickListener(MFAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
