/*
 * Runnable that has the main activity handle a stored intent and then open its home screen.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;

import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppInitializer;

final class MainIntentRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    MainIntentRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.activity.handleIntent(this.intent);
        // AppInitializer runs here only when the hint flag is off, and always before the home
        // screen is opened.
        if (!NetConfig.showHint) {
            AppInitializer.init(this.activity.getApplicationContext());
        }
        this.activity.openHome();
    }
}
