/*
 * Back handler for ProfileActivity that logs a statistics event. On the user's own profile with
 * hasChanges true, it calls initHandler instead of finishing; otherwise it finishes the activity.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class ProfileBackClickListener
  implements View.OnClickListener
{
  final ProfileActivity activity;
  
  ProfileBackClickListener(ProfileActivity paramProfileActivity)
  {
    this.activity = paramProfileActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "Profile_Click_back");
    // profileMode must be non-null here, because equals is called on it.
    if ((this.activity.profileMode.equals("myProfile")) && (this.activity.hasChanges())) {
      this.activity.initHandler();
    } else {
      this.activity.finish();
    }
  }
}
