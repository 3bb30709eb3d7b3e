/*
 * Content observer that, on any change, runs an indicator refresh on the activity's UI thread.
 * Notifications are delivered through the activity's handler.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;

final class GameGroupContentObserver extends ContentObserver {

    final GameGroupActivity activity;

    public GameGroupContentObserver(GameGroupActivity activity) {
        super(activity.handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            activity.runOnUiThread(new GameGroupRefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
