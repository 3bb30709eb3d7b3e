/*
 * Opens the chat screen for one guild. Each click records a statistics event, puts the guild
 * captured at construction into the intent and starts ChatActivity.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildChatClickListener implements View.OnClickListener {
    final MenuGuildFragment fragment;
    final GuildInfo guild;

    GuildChatClickListener(MenuGuildFragment fragment, GuildInfo guildInfo) {
        this.fragment = fragment;
        this.guild = guildInfo;
    }

    @Override
    public final void onClick(View v) {
        StatisticsUtils.onEvent(this.fragment.activity, "GuildFragment_Click_Create_guild");
        Intent intent = new Intent(this.fragment.activity, ChatActivity.class);
        intent.putExtra("EXTRA_OBJECT", this.guild);
        // pendingData is static state shared through ChatActivity, and it is cleared before every
        // launch so nothing set earlier is left in it when the chat starts.
        ChatActivity.pendingData = null;
        this.fragment.startActivity(intent);
    }
}
