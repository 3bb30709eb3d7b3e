/*
 * Runnable that, when run, calls onPrepare on the fragment held by the BaseMenuObserver passed to
 * its constructor.
 */
package com.beldavio.wxjj.activity;

final class DelayedRefreshRunnable
  implements Runnable
{
  final BaseMenuObserver owner;
  
  DelayedRefreshRunnable(BaseMenuObserver paramBaseMenuObserver)
  {
    this.owner = paramBaseMenuObserver;
  }
  
  @Override
  public final void run()
  {
    this.owner.fragment.onPrepare();
  }
}
