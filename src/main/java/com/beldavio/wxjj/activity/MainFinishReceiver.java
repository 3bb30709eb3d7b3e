/*
 * Broadcast receiver holding the main activity, which it finishes for any intent delivered to it;
 * the intent's action and extras are not read.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the main activity when the broadcast arrives.
 */
final class MainFinishReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainFinishReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
