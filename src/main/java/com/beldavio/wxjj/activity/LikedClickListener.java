/*
 * Click handler for an item that is already liked. It only shows the liked message through the
 * activity and sends no like.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.R;

final class LikedClickListener implements View.OnClickListener {

    final GameIntroActivity activity;

    LikedClickListener(GameIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendResourceMessage(R.string.liked);
    }

}
