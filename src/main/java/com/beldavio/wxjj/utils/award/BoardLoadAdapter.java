/*
 * Paging wrapper around a MembersAdapter for the board's fans list. When the wrapper asks for more
 * rows, cacheInBackground starts a FetchForumInfoTask for the next page with this object as its
 * DataCallback, and onDataLoaded merges the result into the board's shared fansItems list. The
 * board's fansFetching flag keeps a second fetch from starting, and the row count of each page
 * decides whether more pages are wanted. While a page loads, the wrapper shows a row with a
 * spinning image.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.j;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class BoardLoadAdapter extends BaseListAdapter implements DataCallback {
  final BringTopFragment board;

  private RotateAnimation spinAnimation = null;

  BoardLoadAdapter(BringTopFragment bringTopFragment, ArrayList localArrayList) {
    super(new MembersAdapter(bringTopFragment, bringTopFragment.context, localArrayList));
    this.board = bringTopFragment;
    // The pivot is the view's center (RELATIVE_TO_SELF, 0.5). The animation turns 720 degrees
    // every 1200 ms and repeats forever because the count is INFINITE.
    spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    spinAnimation.setInterpolator(BringTopFragment.INTERPOLATOR);
    spinAnimation.setDuration(1200L);
    spinAnimation.setRepeatMode(RotateAnimation.RESTART);
    spinAnimation.setRepeatCount(Animation.INFINITE);
  }

  @Override
  protected final void appendCachedData() {
  }

  @Override
  protected final View getPendingView(ViewGroup parent) {
    // The loading row is inflated fresh each time with no parent, and the one shared spin
    // animation is started on its image.
    View view3 = board.inflater.inflate(R.layout.item_loading, null);
    View localView = view3.findViewById(R.id.pull_to_refresh_image);
    localView.setVisibility(View.VISIBLE);
    localView.startAnimation(spinAnimation);
    return view3;
  }

  @Override
  protected final boolean cacheInBackground() {
    LogUtil.debug(BringTopFragment.TAG, String.format("cacheInBackground() isFectching= %s", this.board.fansFetching));
    // Only one fetch runs at a time: while the flag is true, the call returns false and requests
    // nothing. Returning true tells the wrapper that a load is under way.
    if (!this.board.fansFetching.get()) {
      this.board.fansFetching.set(true);
      // The page number is advanced before the task is built, so the task receives the new value.
      this.board.fansPage++;
      TaskExecutor.execute(new FetchForumInfoTask(this.board, this, this.board.fansPage));
      return true;
    }
    return false;
  }

  @Override
  public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
    return super.getView(paramInt, convertView, paramViewGroup);
  }

  @Override
  protected final boolean onException(View paramView, Exception paramException) {
    return super.onException(paramView, paramException);
  }

  @Override
  public final void onDataLoaded(int page, ArrayList list) {
    if (list != null) {
      // Page 0 replaces the shared list, as a refresh does; any other page is appended.
      if (page == 0) {
        this.board.fansItems.clear();
        this.board.fansItems.addAll(list);
      } else {
        this.board.fansItems.addAll(list);
      }
      // A page with fewer than 10 rows marks the end: a page of 7 stops further paging, and a page
      // of 10 allows another request. An empty first page also hands fansEmpty to the list view.
      if (list.size() < 10) {
        this.board.fansAdapter.setHasMore(false);
        if ((page == 0) && (list.size() == 0) && (this.board.fansList != null))
          this.board.fansList.a(this.board.fansEmpty);
      } else {
        this.board.fansAdapter.setHasMore(true);
      }
    }

    // This runs even when list is null, so the list view receives PULL_FROM_START after every
    // callback, including a failed load.
    if (this.board.fansList != null) {
      this.board.fansList.a(j.PULL_FROM_START);
    }
  }
}
