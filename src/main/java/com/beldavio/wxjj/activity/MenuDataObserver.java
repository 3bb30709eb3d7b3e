/*
 * Content observer that, on any change, posts a MenuRefreshTask to the fragment's activity so the
 * menu list is redrawn on the UI thread.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;

final class MenuDataObserver
  extends ContentObserver
{
  final MenuFragment fragment;
  
  public MenuDataObserver(MenuFragment paramMenuFragment)
  {
    // Change callbacks are delivered through the fragment's handler.
    super(paramMenuFragment.handler);
    this.fragment = paramMenuFragment;
  }
  
  @Override
  public final void onChange(boolean paramBoolean)
  {
    try
    {
      // Nothing is posted when the fragment has no activity. Any exception is printed and
      // swallowed.
      if (this.fragment.activity != null) {
        this.fragment.activity.runOnUiThread(new MenuRefreshTask(this));
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
