/*
 * Runnable that switches the fragment's pull-to-refresh grid to Mode.BOTH and then calls n on it.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ExpressionRefreshTask implements Runnable {

	final ExpressionFragment fragment;

	ExpressionRefreshTask(ExpressionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.pullRefreshGrid.a(PullToRefreshBase.Mode.BOTH);
		this.fragment.pullRefreshGrid.n();
	}
	
}
