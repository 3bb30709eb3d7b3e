/*
 * Positive-button handler of the login prompt; it starts login with the fragment context reached
 * through the item listener and its adapter.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class AwardLoginClickListener implements View.OnClickListener {
    final AwardItemClickListener parent;

    AwardLoginClickListener(AwardItemClickListener awarditemclicklistener) {
        super();
        parent = awarditemclicklistener;
    }

    @Override
    public final void onClick(View view) {
        LoginNavigator.startLogin(parent.adapter.owner.context, false);
    }
}
