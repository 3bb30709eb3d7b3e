/*
 * Click handler for the custom background thumbnail. It logs an event and highlights that
 * thumbnail. When the thumbnail's tag holds a name, it stores that name as backgroundName and
 * shows the background.
 */
package com.beldavio.wxjj.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class CustomBackgroundClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    CustomBackgroundClickListener(final ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(activity, "Profile_Click_custom_background");
        ProfileActivity.highlightBackgroundOf(activity, activity.customBgView);
        // ImageUploadTask sets this tag to the uploaded URL; an empty tag leaves backgroundName
        // and the shown background unchanged.
        if(!TextUtils.isEmpty(activity.customBgView.getTag().toString())) {
            activity.backgroundName = activity.customBgView.getTag().toString();
            // A logged-in user's local customBackgroundPath file is drawn directly; otherwise the
            // background is loaded from the stored name through loadBackground.
            if((LoginUtils.getLoginUser() != null) && (!TextUtils.isEmpty(LoginUtils.getLoginUser().customBackgroundPath))) {
                Drawable background = Drawable.createFromPath(LoginUtils.getLoginUser().customBackgroundPath);
                activity.findViewById(R.id.Profilebackground).setBackgroundDrawable(background);
            }
            else {
                activity.loadBackground(activity.backgroundName);
            }
        }
    }
}
