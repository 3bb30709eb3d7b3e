/*
 * Drives a paged, pull-to-refresh rank list as a plain class, not an Android Fragment subclass.
 * init must run before createView, which inflates the views, builds a RankLoadingAdapter once and
 * registers itself with the pull list. onRefresh and reload restart from page 0 by running a
 * FetchRankTask, and the adapter requests later pages itself. pageIndex, fetching and items are
 * shared with RankLoadingAdapter and FetchRankTask, which read and change them directly.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RankFragment2 implements PullToRefreshBase.OnRefreshListener {
	static final String TAG = RankFragment2.class.getSimpleName();
	/**
	 * Used by the spinner animation that RankLoadingAdapter builds.
	 */
	static final Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();
	AppInfo category;
	
	Context context;
	LayoutInflater inflater;
	
	View rootView;
	View emptyView;
	ListView listView;
	PullToRefreshListView pullListView;
	
	int pageIndex = 0;
	/**
	 * Used only in a log message; the page-full test in RankLoadingAdapter compares against 10
	 * directly.
	 */
	int pageSize = 10;
	/**
	 * Set before each FetchRankTask starts and cleared by that task in onPostExecute.
	 */
	AtomicBoolean fetching = new AtomicBoolean(false);
	
	RankLoadingAdapter adapter = null;
	ArrayList items = null;
	
	public View createView() {
		rootView = inflater.inflate(R.layout.fragment_rank, null);
		emptyView = inflater.inflate(R.layout.empty_rank, null);
		
		// Adapter and item list are built once, so a later createView keeps the loaded items while
		// inflating new views.
		if (adapter == null) {
			items = new ArrayList();
			adapter = new RankLoadingAdapter(this, items);
			adapter.reset();
			adapter.prepare();
		}
        
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		pullListView.a(this);
		listView = (ListView) pullListView.h();
		listView.setAdapter(adapter);
		pullListView.a(PullToRefreshBase.Mode.PULL_FROM_START);
		rootView.findViewById(R.id.layout_item).setBackgroundResource(0);

        pullListView.b(true).b(context.getString(R.string.loading_rank));
        pullListView.b(false).b(context.getString(R.string.loading_rank));
        if(NetConfig.debugMode){
        	Drawable icoLoading = context.getResources().getDrawable(R.drawable.ico_loading);
        	pullListView.a(icoLoading, PullToRefreshBase.Mode.PULL_FROM_START);
        }
		
		((TextView) rootView.findViewById(R.id.refresh_text)).setText(R.string.loading_rank);
		
		return rootView;
	}
	
	/**
	 * Must run before the first createView, since the adapter's constructor reads context and
	 * createView uses inflater.
	 */
	public void init(Context context, AppInfo category) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.category = category;
	}

	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		LogUtil.log(TAG, String.format("onRefresh() isFectching= %s", fetching));
		// A pull while a fetch is running is ignored.
		if (!fetching.get()) {
			fetching.set(true);
			
			emptyView.setVisibility(View.GONE);
			
			adapter.reset();
			// Page 0 makes onDataLoaded replace the items instead of appending.
			pageIndex = 0;
			TaskExecutor.execute(new FetchRankTask(this, adapter, pageIndex));
		}
	}
	
	/**
	 * Unlike onRefresh, this does not check fetching, but sets it while its fetch runs.
	 */
	public void reload() {
		fetching.set(true);
		// Reads rootView, so createView must have run first.
		AppHelper.startSpinning(rootView.findViewById(R.id.imgLoading));
		adapter.reset();
		pageIndex = 0;
		TaskExecutor.execute(new FetchRankTask(this, adapter, pageIndex));
	}
}
