/*
 * Runs on the UI thread after BoardContentObserver posts it, and asks the observed board fragment
 * to refresh itself.
 */
package com.beldavio.wxjj.fragment;

final class BoardRefreshRunnable implements Runnable {
	final BoardContentObserver observer;

	BoardRefreshRunnable(BoardContentObserver paramBoardContentObserver) {
		this.observer = paramBoardContentObserver;
	}

	@Override
	public final void run() {
		observer.board.refreshBoard();
	}
}
