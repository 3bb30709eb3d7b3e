/*
 * Signature click handler for ProfileActivity; it only logs a statistics event and takes no other
 * action.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

final class ProfileSignatureClickListener
  implements View.OnClickListener
{
  final ProfileActivity activity;
  
  ProfileSignatureClickListener(ProfileActivity paramProfileActivity)
  {
    this.activity = paramProfileActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    StatisticsUtils.onEvent(this.activity, "Profile_Click_signature");
  }
}
