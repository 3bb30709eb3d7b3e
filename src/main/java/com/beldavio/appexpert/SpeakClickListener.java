package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

/**
 * The speak button while logged out: talking needs an account, so it opens the login.
 */
final class SpeakClickListener implements View.OnClickListener {
    final FloatingViewNew floatingView;

    SpeakClickListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void onClick(View view) {
        LoginNavigator.openLogin(floatingView);
    }
}
