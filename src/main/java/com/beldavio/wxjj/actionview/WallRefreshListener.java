/*
 * Pull-to-refresh handler for the topic wall. When no fetch is in progress, it sets wallFetching,
 * hides the empty view, resets wallAdapter and starts a WallPageTask for page 0 with wallAdapter
 * passed along. Since wallPage is back at 0, the next load-more asks for page 1.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class WallRefreshListener implements com.handmark.pulltorefresh.library.m {
  final QuestionView owner;
  
  WallRefreshListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void a(PullToRefreshBase pulltorefreshbase) {
    LogUtil.debug(ActionView.TAG, String.format("onRefresh() isFectching= %s", owner.wallFetching));
    if(!owner.wallFetching.get()) {
      owner.wallFetching.set(true);

      owner.wallEmptyView.setVisibility(View.GONE);
      owner.wallAdapter.reset();
      owner.wallPage = 0;
      TaskExecutor.execute(new WallPageTask(owner, owner.wallAdapter, owner.wallPage));
    }
  }
}
