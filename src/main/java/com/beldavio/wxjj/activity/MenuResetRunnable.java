/*
 * Runnable that clears the menu activity's exitPrompted flag when it runs.
 */
package com.beldavio.wxjj.activity;

/**
 * 重置菜单状态标志
 */
final class MenuResetRunnable implements Runnable {
    final MenuActivity activity;

    MenuResetRunnable(MenuActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
        this.activity.exitPrompted = false;
	}

}
