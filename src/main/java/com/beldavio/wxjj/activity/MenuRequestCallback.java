/*
 * Task callback for the menu fragment. On success with a UserProfile whose prefValue is non-empty,
 * it passes that value to saveScore and then refreshes the fragment's header.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;

import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class MenuRequestCallback
  extends BaseTask
{
  final MenuFragment fragment;
  
  private MenuRequestCallback(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }
  
  /**
   * The byte parameter is ignored; this constructor only delegates to the private one.
   */
  MenuRequestCallback(MenuFragment paramMenuFragment, byte paramByte)
  {
    this(paramMenuFragment);
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    super.onSuccess(paramObject);
    // A null result or an empty prefValue leaves both the stored score and the header unchanged.
    if (paramObject != null)
    {
      UserProfile localUserProfile = (UserProfile)paramObject;
      if (!TextUtils.isEmpty(localUserProfile.prefValue))
      {
        ChangbaPrefs.saveScore(localUserProfile.prefValue);
        this.fragment.updateHeader();
      }
    }
  }
}
