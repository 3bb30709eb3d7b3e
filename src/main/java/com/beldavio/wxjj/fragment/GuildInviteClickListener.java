/*
 * Invite-friends action for one guild. Each click records a statistics event and passes the host
 * activity and the guild captured at construction to LoginNavigator.inviteFriends, with null as
 * the second argument.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildInviteClickListener implements View.OnClickListener {
    final MenuGuildFragment fragment;
    final GuildInfo guild;

    GuildInviteClickListener(MenuGuildFragment fragment, GuildInfo guildInfo) {
        this.fragment = fragment;
        this.guild = guildInfo;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GuildFragment_Click_dialog_invite_friends");
        LoginNavigator.inviteFriends(this.fragment.activity, null, this.guild);
    }
}
