/*
 * Click handler that calls ProfileActivity.submitProfile directly, without the login check and
 * statistics event that SaveClickListener performs first.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class ProfileCommitClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileCommitClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity.submitProfile(activity);
    }
}
