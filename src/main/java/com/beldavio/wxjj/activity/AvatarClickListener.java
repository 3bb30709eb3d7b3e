/*
 * Click handler for the avatar: it logs one of two statistics events, chosen by the source given
 * at construction, then sets photoType to 1 and calls takeCamera.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class AvatarClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    private int source;

    public AvatarClickListener(final ProfileActivity profileActivity, final int clickSource) {
        activity = profileActivity;
        this.source = clickSource;
    }

    @Override
    public final void onClick(View view) {
        // Source 1 logs the plain avatar event, and any other value logs the modify event.
        if(this.source == 1) {
            StatisticsUtils.onEvent(activity, "Profile_Click_avatar");
        }
        else {
            StatisticsUtils.onEvent(activity, "Profile_Click_modify_avatar");
        }

        // After an upload, ImageUploadTask reads photoType 1 as "load the returned URL as the
        // avatar".
        activity.photoType = 1;
        activity.takeCamera();
    }
}
