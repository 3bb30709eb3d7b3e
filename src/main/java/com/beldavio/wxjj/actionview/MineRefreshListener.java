/*
 * Pull-to-refresh handler for the "mine" list. Unless a fetch is running, it raises mineFetching,
 * hides the empty view, resets mineAdapter and starts a MinePageTask for page 0 with mineAdapter
 * passed along. Because minePage is back at 0, the next load-more asks for page 1.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class MineRefreshListener implements com.handmark.pulltorefresh.library.m {
  final QuestionView owner;
  
  MineRefreshListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void a(PullToRefreshBase pulltorefreshbase) {
    LogUtil.debug(ActionView.TAG, String.format("onRefresh() isFectching= %s", owner.mineFetching));
    if(!owner.mineFetching.get()) {
      owner.mineFetching.set(true);

      owner.mineEmptyView.setVisibility(View.GONE);
      owner.mineAdapter.reset();
      owner.minePage = 0;
      TaskExecutor.execute(new MinePageTask(owner, owner.mineAdapter, owner.minePage));
    }
  }
}
