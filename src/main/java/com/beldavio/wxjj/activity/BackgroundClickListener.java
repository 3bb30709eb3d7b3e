/*
 * Click handler that sets photoType to 2 and calls takeCamera; ImageUploadTask treats type 2 as a
 * background image.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    private BackgroundClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    BackgroundClickListener(ProfileActivity profileActivity, byte marker) {
        this(profileActivity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.photoType = 2;
        this.activity.takeCamera();
    }
}
