/*
 * Adds endless loading to a MembersListAdapter: when more rows are needed, cacheInBackground
 * advances the activity's offset and starts a MembersFetchTask. The task later calls onPageLoaded,
 * which merges the page into the activity's items and decides whether more pages exist. While a
 * page is loading, a row with a spinning image is shown.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

/**
 * 成员列表适配器
 */
final class MembersLoadingAdapter extends BaseListAdapter implements PageLoadCallback {
    final MembersActivity activity;
    private RotateAnimation spinAnimation = null;

	MembersLoadingAdapter(MembersActivity activity,ArrayList membersList) {
		super(new MembersListAdapter(activity,activity, membersList));
        this.activity = activity;
        // 720 degrees about the view's own centre in 1200 ms, two turns, restarting forever.
        this.spinAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.spinAnimation.setInterpolator(MembersActivity.LINEAR_INTERPOLATOR);
		this.spinAnimation.setDuration(1200L);
		this.spinAnimation.setRepeatMode(Animation.RESTART);
		this.spinAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	@Override
	protected final View getPendingView(ViewGroup parent) {
		View loadingView = activity.getLayoutInflater().inflate(R.layout.item_loading, null);
		View loadingItem = loadingView.findViewById(R.id.pull_to_refresh_image);
		loadingItem.setVisibility(View.VISIBLE);
		loadingItem.startAnimation(this.spinAnimation);
		return loadingView;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
	
	@Override
	protected final boolean cacheInBackground() {
		LogUtil.log(MembersActivity.TAG, String.format("cacheInBackground() isFectching= %s", this.activity.isFetching));
		// Returns false while a fetch is in flight, so repeated requests do not stack tasks.
		if (!this.activity.isFetching.get()) {
            this.activity.isFetching.set(true);
            this.activity.offset++;
            TaskExecutor.execute(new MembersFetchTask(this.activity, this, this.activity.offset));
			return true;
		}
		return false;
	}
	
	@Override
	protected final boolean onException(View loadingView, Exception ex) {
		return super.onException(loadingView, ex);
	}	

	@Override
	public final void onPageLoaded(int page, ArrayList membersList) {
		// A null page skips merging but still reaches the final call below.
		if (membersList != null) {
			// Page 0 replaces the existing items, while later pages append to them.
			if (page == 0) {
                this.activity.items.clear();
                this.activity.items.addAll(membersList);
			} else {
                this.activity.items.addAll(membersList);
			}
			// A page with fewer than 10 members is treated as the last one: 7 members turn loading
			// off, exactly 10 keep it on for another fetch.
			if (membersList.size() < 10) {
				this.activity.adapter.setHasMore(false);
				// The empty view is passed on only when the first page comes back with no members.
				if (page == 0 && membersList.size() == 0 && this.activity.pullRefreshListView != null) {
                    this.activity.pullRefreshListView.a(this.activity.emptyView);
				}
			} else {
				this.activity.adapter.setHasMore(true);
			}
		}
		
		if (this.activity.pullRefreshListView != null) {
            this.activity.pullRefreshListView.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);
		}
	}

	@Override
	protected final void appendCachedData() {		
	}

}
