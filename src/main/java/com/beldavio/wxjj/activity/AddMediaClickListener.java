/*
 * Click handler that branches on the action string given at construction. "game" logs an event and
 * opens the game search screen for a result. "background" logs an event, sets photoType to 2 and
 * calls takeCamera.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class AddMediaClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final String action;

    AddMediaClickListener(final ProfileActivity profileActivity, final String mediaAction) {
        activity = profileActivity;
        action = mediaAction;
    }

    @Override
    public final void onClick(View view) {
        // Any other action string does nothing.
        if(this.action.equals("game")) {
            StatisticsUtils.onEvent(activity, "Profile_Click_add_game");
            Intent intent = new Intent(activity, GameSearchActivity.class);
            // 206 is the request code that comes back to the activity with this result.
            activity.startActivityForResult(intent, 206);
        }
        else if(this.action.equals("background")) {
            StatisticsUtils.onEvent(activity, "Profile_Click_add_custom_background");
            activity.photoType = 2;
            activity.takeCamera();
        }
    }
}
