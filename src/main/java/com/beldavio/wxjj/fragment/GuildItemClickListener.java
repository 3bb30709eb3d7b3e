/*
 * Handles a tap on a guild row. A logged-out user is sent to the login screen. A guild whose type
 * is "1" needs creating: the first tap asks the fragment to request creation, records the guild id
 * in the shared GlobalApplication.pendingCache map and refreshes the menus. A later tap, once the
 * id is in that map, opens ChatActivity. Any other guild opens ChatActivity directly, with the
 * guild passed as EXTRA_OBJECT.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.award.MenuRefresher;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.HashMap;

final class GuildItemClickListener implements View.OnClickListener {

	final GuildAdapter adapter;

	final GuildInfo guild;

	GuildItemClickListener(final GuildAdapter adp, final GuildInfo gld) {
		adapter = adp;
		guild = gld;
	}

	@Override
	public final void onClick(final View v) {
		if (LoginUtils.isLoggedIn()) {
			// 服务器的type为1代表需要创建大厅
			if (guild.type.equals(String.valueOf(1))) {// 如果正等待创建中
				boolean flag = GlobalApplication.pendingCache != null
						&& GlobalApplication.pendingCache.containsKey(guild.id);
				if (flag) {// 如果已经请求过了，不在需要重复请求
					StatisticsUtils.onEvent(adapter.guildFragment.activity, "GuildFragment_Click_Create_guild");
					Intent it = new Intent(adapter.guildFragment.activity,
							ChatActivity.class);
					it.putExtra("EXTRA_OBJECT", guild);
					ChatActivity.pendingData = null;
					adapter.guildFragment.startActivity(it);
				} else {// 第一次请求创建
					adapter.guildFragment.requestCreateGuild(guild);
					// The map is created on the first creation request; in both branches the id is
					// stored as both key and value.
					if (GlobalApplication.pendingCache == null) {
						GlobalApplication.pendingCache = new HashMap();
						GlobalApplication.pendingCache.put(guild.id, guild.id);
					} else {
						GlobalApplication.pendingCache.put(guild.id, guild.id);
					}

					MenuRefresher.refreshMenus();
				}
			} else {// 不需要创建大厅的直接跳转进大厅
				StatisticsUtils.onEvent(adapter.guildFragment.activity, "GuildFragment_Click_Create_guild");
				final Intent it = new Intent(adapter.guildFragment.activity, ChatActivity.class);
				it.putExtra("EXTRA_OBJECT", guild);
				ChatActivity.pendingData = null;
				adapter.guildFragment.startActivity(it);
			}
		} else {// 没登录要提示一下
			LoginNavigator.openLogin(adapter.guildFragment.activity);
		}
	}// end OnClick
}
