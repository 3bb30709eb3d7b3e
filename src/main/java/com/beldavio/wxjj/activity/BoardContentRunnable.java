/*
 * Runs on the UI thread for BoardContentObserver and calls refreshBoard on the observer's board
 * activity.
 */
package com.beldavio.wxjj.activity;

final class BoardContentRunnable implements Runnable {

	BoardContentRunnable(BoardContentObserver observer) {
		this.observer = observer;
	}

	final BoardContentObserver observer;

	@Override
	public final void run() {
		observer.activity.refreshBoard();
	}
}
