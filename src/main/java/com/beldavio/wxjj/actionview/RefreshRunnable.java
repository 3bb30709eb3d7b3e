/*
 * Runs on the UI thread when ContentChangeObserver sees a change, and calls initHandler on the
 * observer's JiajiaView.
 */
package com.beldavio.wxjj.actionview;

final class RefreshRunnable implements Runnable {

	final ContentChangeObserver owner;
	
    RefreshRunnable(ContentChangeObserver observer) {
    	owner = observer;
    }

    @Override
    public final void run() {
        owner.view.initHandler();
    }
    
}
