/*
 * Click handler for the nickname that only records a statistics event under the profile activity;
 * it changes no state and opens nothing.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class NicknameClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    NicknameClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_nickname");
    }
}
