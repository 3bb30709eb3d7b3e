package com.beldavio.wxjj.utils.award;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.activity.MenuFragment;
import com.beldavio.wxjj.fragment.MenuFriendsFragment;
import com.beldavio.wxjj.fragment.MenuGuildFragment;
import com.beldavio.wxjj.fragment.MenuSettingFragment;

public final class MenuRefresher {
	/**
	 * Does nothing unless a home (MenuActivity or JiajiaMenuActivity) is alive. Each fragment
	 * that is present is refreshed; the setting fragment only updates its logout visibility.
	 */
	public static void refreshMenus() {
		if(MenuActivity.instance != null || JiajiaMenuActivity.instance != null) {
			if(MenuFragment.instance != null) {
				MenuFragment.instance.updateHeader();
			}

			if(MenuFriendsFragment.instance != null) {
				MenuFriendsFragment.instance.refresh();
			}

			if(MenuGuildFragment.instance != null) {
				MenuGuildFragment.instance.refresh();
			}

			if(MenuSettingFragment.instance != null) {
				MenuSettingFragment.instance.refreshLogoutVisibility();
			}
		}
	}
}
