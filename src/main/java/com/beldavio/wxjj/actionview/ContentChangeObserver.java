package com.beldavio.wxjj.actionview;

import android.database.ContentObserver;

/**
 * Delivers changes through jiajiaView.handler, so handler must exist before construction. Each
 * change re-inits the view on its UI thread.
 */
final class ContentChangeObserver extends ContentObserver {

	final JiajiaView view;
	
    public ContentChangeObserver(JiajiaView jiajiaView) {
        super(jiajiaView.handler);
        this.view = jiajiaView;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            this.view.runOnUiThread(new RefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
