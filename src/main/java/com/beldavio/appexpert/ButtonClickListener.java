/*
 * Click handler for the floating window's text button. After logging a statistics event it checks
 * login: a logged-in user gets a session for the current account and a message view titled from
 * that session's target, while anyone else is sent to the login screen.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.actionview.MsgActionView;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.MucConnection;

final class ButtonClickListener implements View.OnClickListener {
    final FloatingViewNew floatingView;

    ButtonClickListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void onClick(View click) {
        StatisticsUtils.onEvent(floatingView, "FloatingViewNew_Click_butnText");

        if (LoginUtils.isLoggedIn()) {
            MucConnection mucConnection = floatingView.createSession(FloatingViewNew.currentAccount);

            // An AppInfo target uses the account's name and a GuildInfo target uses the guild's
            // name; any other target shows no view, yet the window is still hidden.
            if (mucConnection.target instanceof AppInfo) {
                MsgActionView.show(floatingView, FloatingViewNew.currentAccount.name);
            } else if (mucConnection.target instanceof GuildInfo) {
                GuildInfo guild = (GuildInfo) mucConnection.target;
                MsgActionView.show(floatingView, guild.name);
            }
            FloatingViewNew.hideWindow(true);
        } else {
            LoginNavigator.openLogin(floatingView);
        }
    }
}
