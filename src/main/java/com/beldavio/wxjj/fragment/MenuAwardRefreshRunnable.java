/*
 * Adds a newly created award web view to the award fragment's content layout each time it runs.
 */
package com.beldavio.wxjj.fragment;

final class MenuAwardRefreshRunnable implements Runnable {
	final MenuAwardFragment fragment;

   MenuAwardRefreshRunnable(MenuAwardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.contentLayout.addView(fragment.menuHelper.createAwardWebView());
	}
}
