/*
 * Image-load listener that sets a loaded bitmap as the drawable of GameIntroActivity's background
 * view, using the activity's resources for its density.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.c.a.b.a.e;

final class GameIntroImageListener implements e {

    final GameIntroActivity activity;

    GameIntroImageListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    /**
     * These callbacks are left empty.
     */
    @Override
    public final void a() {
    }

    @Override
    public final void a(View view) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void a(String uri, View view, Bitmap bitmap) {
        // A null bitmap keeps the existing background.
        if (bitmap != null) {
            activity.background.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }

    @Override
    public final void b() {
    }

}
