/*
 * Broadcast receiver that switches GameGroupActivity to the page that matches the broadcast's type
 * extra.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;

final class GameGroupSwitchReceiver extends BroadcastReceiver {

    final GameGroupActivity activity;

    GameGroupSwitchReceiver(GameGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppHelper.logWithCaller("GAME_GROUP_SWITCH", "GAME_GROUP_SWITCH");
        // A missing type extra defaults to 10. A type with no page gives -1, which leaves the
        // current page unchanged.
        int type = intent.getIntExtra("type", 10);
        int pos = activity.getPageIndex(type);
        if (pos != -1) {
            activity.indicator.setCurrentItem(pos);
        }
    }

}
