/*
 * Runnable that updates the activity's menu layout and then refreshes the given fragment; with a
 * null fragment, only the layout is updated.
 */
package com.beldavio.wxjj.activity;

/**
 * 更新菜单并刷新当前页面
 */
final class MenuRefreshRunnable implements Runnable {
    final MenuActivity activity;
	final BaseMenuFragment fragment;
	
	MenuRefreshRunnable(MenuActivity activity,BaseMenuFragment fragment) {
		super();
        this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
        this.activity.getMenuLayout().update();
		if (this.fragment != null) {
			this.fragment.refresh();
		}
	}

}
