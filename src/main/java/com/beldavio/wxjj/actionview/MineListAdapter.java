/*
 * Feeds the paged "mine" list of a QuestionView. The base adapter calls cacheInBackground for more
 * rows, which starts a MinePageTask for the next page. Each page comes back through onPageLoaded,
 * which fills owner.mineItems and decides whether more pages exist. Paging state lives in the
 * owner's minePage and mineFetching fields, which MineRefreshListener also uses.
 */
package com.beldavio.wxjj.actionview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class MineListAdapter extends BaseListAdapter implements PageLoadCallback {
  final QuestionView owner;
  private RotateAnimation loadingAnimation = null;
  
  MineListAdapter(QuestionView questionview, ArrayList arraylist) {
    super(new MineItemAdapter(questionview, questionview.context, arraylist));
    owner = questionview;
    // Pending-row spinner: two full turns (0 to 720 degrees) about the view's centre every 1200
    // ms, linear and repeating without end.
    loadingAnimation = new RotateAnimation(0.0F, 720F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    loadingAnimation.setInterpolator(QuestionView.LINEAR_INTERPOLATOR);
    loadingAnimation.setDuration(1200L);
    loadingAnimation.setRepeatMode(Animation.RESTART);
    loadingAnimation.setRepeatCount(Animation.INFINITE);
  }

  @Override
  protected final View getPendingView(ViewGroup viewgroup) {
    View view = LayoutInflater.from(owner.context).inflate(R.layout.item_loading, null);
    View imageview = view.findViewById(R.id.pull_to_refresh_image);
    imageview.setVisibility(View.VISIBLE);
    imageview.startAnimation(loadingAnimation);
    return view;
  }

  @Override
  public final void onPageLoaded(int i, ArrayList arraylist) {
    if(arraylist != null) {
      // Page 0 replaces the items and later pages append to them; a null page leaves the items and
      // hasMore untouched.
      if(i == 0) {
        owner.mineItems.clear();
        owner.mineItems.addAll(arraylist);
      } else {
        owner.mineItems.addAll(arraylist);
      }
      // Fewer than 10 rows ends paging, so a page of 7 rows gives setHasMore(false) and a page of
      // exactly 10 keeps it open. Only an empty page 0 also hands mineEmptyView to the refresh
      // list.
      if(arraylist.size() < 10) {
        super.setHasMore(false);
        if(i == 0 && arraylist.size() == 0) {
          if(owner.mineRefreshList != null)
            owner.mineRefreshList.a(owner.mineEmptyView);
        }
      } else {
        super.setHasMore(true);
      }
    }
    if(owner.mineRefreshList != null)
      owner.mineRefreshList.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);
  }

  @Override
  protected final boolean cacheInBackground() {
    boolean flag = false;
    LogUtil.debug(ActionView.TAG, String.format("cacheInBackground() isFectching= %s", owner.mineFetching));
    // While the busy flag is up the request is refused and false is returned. Otherwise minePage
    // goes up by one before the task runs with it, for example from 0 after a refresh to 1.
    if(!owner.mineFetching.get()) {
      owner.mineFetching.set(true);
      owner.minePage = 1 + owner.minePage;
      TaskExecutor.execute(new MinePageTask(owner, this, owner.minePage));
      flag = true;
    }
    return flag;
  }

  @Override
  protected final boolean onException(View view, Exception exception) {
    return super.onException(view, exception);
  }

  @Override
  protected final void appendCachedData() {
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup) {
    return super.getView(i, view, viewgroup);
  }
}
