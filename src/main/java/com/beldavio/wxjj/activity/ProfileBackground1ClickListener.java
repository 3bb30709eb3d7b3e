/*
 * Click handler for the first preset background. It logs an event and highlights its thumbnail. It
 * takes the thumbnail's tag as backgroundName when the tag is non-empty, then shows the userbg_1
 * drawable.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ProfileBackground1ClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileBackground1ClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_background_userbg1");
        ProfileActivity.highlightBackgroundOf(activity, activity.userBg1View);
        if(!TextUtils.isEmpty(activity.userBg1View.getTag().toString())) {
            activity.backgroundName = activity.userBg1View.getTag().toString();
        }

        // The drawable is applied even when the tag is empty, so the screen can change while
        // backgroundName keeps its earlier value.
        activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
    }
}
