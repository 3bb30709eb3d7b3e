/*
 * Runnable that MenuDataObserver posts to the UI thread. It redraws the fragment's menu list and
 * does nothing while the fragment's adapter is still null.
 */
package com.beldavio.wxjj.activity;

final class MenuRefreshTask
  implements Runnable
{
  final MenuDataObserver observer;
  
  MenuRefreshTask(MenuDataObserver paramMenuDataObserver)
  {
    this.observer = paramMenuDataObserver;
  }
  
  @Override
  public final void run()
  {
    if (this.observer.fragment.adapter != null) {
      this.observer.fragment.adapter.notifyDataSetChanged();
    }
  }
}
