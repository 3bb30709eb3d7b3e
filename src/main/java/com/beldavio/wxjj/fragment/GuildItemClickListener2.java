/*
 * Click handler for a guild row. It records a statistics event, then does nothing if the fragment
 * is no longer added. Otherwise it opens the guild chat for a joined guild (joinStatus 1), offers
 * the join dialog for any other status, or sends a logged-out user to login.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class GuildItemClickListener2 implements View.OnClickListener {
	final GuildListAdapter adapter;
	final GuildInfo guild;

	GuildItemClickListener2(GuildListAdapter adapter, GuildInfo localGuildInfo) {
		this.adapter = adapter;
		this.guild = localGuildInfo;
	}

	@Override
	public final void onClick(View paramView) {
		StatisticsUtils.onEvent(adapter.fragment.getActivity(),
				"AppGuildFragment_Click_guild");
		if (!adapter.fragment.isAdded()) {
			return;
		}
		if (LoginUtils.isLoggedIn()) {
			if (1 == guild.joinStatus) {
				Intent localIntent = new Intent(
						adapter.fragment.getActivity(),
						ChatActivity.class);
				localIntent.putExtra("EXTRA_OBJECT", guild);
				// Same launch steps as GuildJoinTask uses after a successful join.
				ChatActivity.pendingData = null;
				adapter.fragment.startActivity(localIntent);
				return;
			}
			AppGuildFragment.showJoinGuildDialog(adapter.fragment,
					adapter.fragment.getActivity(),
					guild);
			return;
		}
		LoginNavigator.openLogin((Context) adapter.fragment.getActivity());
	}
}
