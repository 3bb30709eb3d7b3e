/*
 * Opens WalkActivity for the tapped game after logging a statistics event. The intent extras carry
 * the game's app id, package name and strategy flag, plus the installed version code and name.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.beldavio.wxjj.activity.WalkActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WalkGameClickListener implements View.OnClickListener {

	final WalkGameAdapter adapter;

	final AppInfo game;

	WalkGameClickListener(final WalkGameAdapter adp, final AppInfo gm) {
		adapter = adp;
		game = gm;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(adapter.fragment.activity, "WalkFragment_Click_item_game_walk");
		String verCode = null;
        String verName = null;
		// If the package info lookup fails, both version extras are sent as null and the launch
		// still happens.
		try{
            PackageInfo info = AppHelper.getPackageInfo(adapter.fragment.activity, game.packageName);
			verCode = String.valueOf(info.versionCode);
            verName = info.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}
		final Intent it = new Intent(adapter.fragment.activity, WalkActivity.class);
		it.putExtra("EXTRA_MSG_APPID", game.appId);
		it.putExtra("EXTRA_MSG_PACKAGE", game.packageName);
		it.putExtra("EXTRA_MSG_VER", verCode);
        it.putExtra("EXTRA_MSG_VERNAME", verName);
		it.putExtra("EXTRA_MSG_FROM_SHORTCUT", 0);
		it.putExtra("EXTRA_MOFANG_GONGLUE", game.strategyFlag);
		adapter.fragment.activity.startActivity(it);
	}
}
