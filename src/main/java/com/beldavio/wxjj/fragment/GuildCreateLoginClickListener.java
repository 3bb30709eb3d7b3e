/*
 * Acts as the positive button of the create-guild login dialog. It starts the login from the
 * activity of the fragment that the outer listener holds, passing false as the second argument.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class GuildCreateLoginClickListener implements View.OnClickListener {
    final GuildCreateClickListener listener;

    GuildCreateLoginClickListener(GuildCreateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        LoginNavigator.startLogin(this.listener.fragment.activity, false);
    }
}
