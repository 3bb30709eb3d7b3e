/*
 * On each broadcast it receives, sets the game list's pull-to-refresh mode to pull from start and
 * then calls n() on that list.
 */
package com.beldavio.wxjj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.handmark.pulltorefresh.library.j;

final class MenuGameRefreshReceiver extends BroadcastReceiver {
	final MenuGameFragment fragment;

	MenuGameRefreshReceiver(MenuGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		this.fragment.pullRefreshList.a(j.PULL_FROM_START);
		this.fragment.pullRefreshList.n();
	}
}
