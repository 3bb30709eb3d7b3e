/*
 * Runs on the UI thread for MembersContentObserver and calls refreshMembers on the observer's
 * members activity.
 */
package com.beldavio.wxjj.activity;

final class MembersContentRunnable implements Runnable {

	MembersContentRunnable(MembersContentObserver observer) {
		this.observer = observer;
	}

	final MembersContentObserver observer;

	@Override
	public final void run() {
		observer.activity.refreshMembers();
	}
}
