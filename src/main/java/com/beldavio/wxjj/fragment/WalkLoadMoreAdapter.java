/*
 * Wraps a WalkGameAdapter in a load-more list adapter. When more data is requested, it starts one
 * LoadWalkGamesTask at a time and shows an item_loading row with a spinning image meanwhile. It
 * receives the finished list as the task's GameListCallback.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.BaseListAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class WalkLoadMoreAdapter extends BaseListAdapter implements GameListCallback {
	
	final MenuWalkFragment fragment;
	private RotateAnimation rotateAnimation = null;

    WalkLoadMoreAdapter(MenuWalkFragment fragment, ArrayList list) {
    	super(new WalkGameAdapter(fragment, fragment.activity, list));
    	this.fragment = fragment;
    	
    	// Two full turns (720°) around the view's own centre (0.5, 0.5). The repeat mode restarts
    	// each cycle, and it repeats forever at 1200 ms per cycle.
    	rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setInterpolator(MenuWalkFragment.linearInterpolator);
		rotateAnimation.setDuration(1200L);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		return super.getView(i, view, viewgroup);
	}

	@Override
	protected final View getPendingView(ViewGroup viewgroup) {
        // The same RotateAnimation instance is started on each loading view.
        View view = fragment.activity.getLayoutInflater().inflate(R.layout.item_loading, null);
        View imgProgress = view.findViewById(R.id.pull_to_refresh_image);
        imgProgress.setVisibility(View.VISIBLE);
        imgProgress.startAnimation(rotateAnimation);
        return view;
	}
	
	@Override
	public void onListLoaded(ArrayList list) {
		// A null list leaves dataList untouched. Otherwise the list replaces dataList rather than
		// being appended to it. LoadWalkGamesTask always builds the whole list, so no further
		// load follows.
		if(list != null){
			fragment.dataList.clear();
			fragment.dataList.addAll(list);
			fragment.adapter.setHasMore(false);
		}
		
		if(fragment.pullRefreshList != null){
			fragment.pullRefreshList.a(Mode.PULL_FROM_START);
		}
	}

	@Override
	protected final boolean cacheInBackground() {
        LogUtil.log(MenuWalkFragment.TAG,
        		String.format("cacheInBackground() isFectching= %s", 
            				fragment.isFetching));
        // isFetching is set before the task starts and cleared in LoadWalkGamesTask.onPostExecute,
        // so a call made during a load returns false and starts no second task; true reports that
        // a load began.
        if (!fragment.isFetching.get()) {
        	fragment.isFetching.set(true);
        	TaskExecutor.execute(
        			new LoadWalkGamesTask(fragment, this));
        	return true;
        }
		return false;
	}
	
	@Override
	protected final boolean onException(View view, Exception e) {
		return super.onException(view, e);
	}

	/**
	 * Nothing is appended here, because the task's list reaches dataList through onListLoaded
	 * instead.
	 */
	@Override
	protected final void appendCachedData() {
	}
}
