/*
 * Shows the walk list screen: a pull-to-refresh list backed by WalkLoadMoreAdapter, with a header
 * title, an optional back button and a favour button. Loading goes through LoadWalkGamesTask on
 * TaskExecutor from three entry points, loadData, the pull callback a and refresh, and each one
 * resets the adapter first. isFetching keeps pulls from stacking up, while refresh is gated by the
 * inherited loading flag. The adapter and its data list are created once and kept across view
 * recreation.
 */
package com.beldavio.wxjj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MenuWalkFragment extends BaseMenuFragment implements
		com.handmark.pulltorefresh.library.m {

	static final String TAG = MenuWalkFragment.class.getSimpleName();

	static final Interpolator linearInterpolator = new LinearInterpolator();

	View rootView;

	LayoutInflater inflater;

	PullToRefreshListView pullRefreshList;

	ListView listView;

	/**
	 * Set to true whenever a load starts here; a pull only starts a new load while it reads false.
	 */
	AtomicBoolean isFetching;

	WalkLoadMoreAdapter adapter;

	/**
	 * The same list object is handed to the adapter, so both refer to one list.
	 */
	ArrayList dataList;

	String headerTitle;

	private boolean hideBack;

	public MenuWalkFragment() {
		this.adapter = null;
		this.dataList = null;
		this.hideBack = false;
		this.isFetching = new AtomicBoolean(false);
	}

	/**
	 * hideBack is first cleared and then overwritten, so the argument is what takes effect.
	 */
	public MenuWalkFragment(boolean hideBack) {
		this.adapter = null;
		this.dataList = null;
		this.hideBack = false;
		this.isFetching = new AtomicBoolean(false);
		this.hideBack = hideBack;
	}

	public final void loadData() {
		try {
			// Unlike the pull callback, this does not test isFetching, so it starts a load even if
			// one is already running.
			this.isFetching.set(true);
			this.adapter.reset();
			TaskExecutor.execute(new LoadWalkGamesTask(this, this.adapter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a(final PullToRefreshBase refreshView) {
		LogUtil.debug(TAG,
				String.format("onRefresh() isFectching= %s",
						new Object[] { this.isFetching }));
		if (!(this.isFetching.get())) {
			this.isFetching.set(true);
			this.adapter.reset();
			TaskExecutor.execute(new LoadWalkGamesTask(this, this.adapter));
		}
	}

	@Override
	public final void refresh() {
		// Gated on the inherited loading flag rather than isFetching; the imgLoading spinner
		// starts before the load.
		if (!(this.loading)) {
			super.refresh();
			View findViewById = rootView.findViewById(R.id.imgLoading);
			AppHelper.startSpinning(findViewById);
			this.adapter.reset();
			TaskExecutor.execute(new LoadWalkGamesTask(this, this.adapter));
		}
	}

	@Override
	protected final void onPrepare() {
		try {
			if (NotifierProvider.getTotalUnreadCount() > 0) {
				rootView.findViewById(R.id.menu_badge).setVisibility(
						View.VISIBLE);
			} else {
				rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// onCreateView calls onPrepare before creating the adapter, so on the first view creation
		// adapter is still null here.
		if (null != this.adapter) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.menu_walk, null);
		this.headerTitle = activity.getString(R.string.header_title_walk);

		// 显示标题区
		View view = rootView;
		TextView mTitle = (TextView) view.findViewById(R.id.header_center);
		TextView mLeftText = (TextView) view.findViewById(R.id.header_left);
		TextView mRightText = (TextView) view.findViewById(R.id.header_right);

		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(activity.getString(R.string.header_title_walk));

		// 显示左边按钮区
		if (this.hideBack) {
			mLeftText.setVisibility(View.INVISIBLE);
		} else {
			mLeftText.setVisibility(View.VISIBLE);
			mLeftText.setBackgroundResource(R.drawable.header_navigation);
			mLeftText.setText("");
			mLeftText.setOnClickListener(new WalkHeaderClickListener(this));
		}
		// 显示右边按钮区
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("");
		mRightText.setBackgroundResource(R.drawable.selector_ico_favour);
		mRightText.setOnClickListener(new WalkFavourClickListener(this));

		onPrepare();

		// 创建适配器
		if (null == this.adapter) {
			this.dataList = new ArrayList();
			this.adapter = new WalkLoadMoreAdapter(this, this.dataList);
			this.adapter.prepare();
		}

		pullRefreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		pullRefreshList.a(this);
		this.listView = (ListView) pullRefreshList.h();
		// listView is taken from the pull-to-refresh wrapper and shares the adapter built above.
		this.listView.setAdapter(this.adapter);

		// 下拉刷新
		pullRefreshList.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);
		pullRefreshList
				.b(true)
				.b(
						activity.getString(R.string.loading_walk));
		pullRefreshList.b(false)
				.b(
						activity.getString(R.string.loading_walk));
		//替换加载图标
		if (NetConfig.debugMode) {
			pullRefreshList.a(activity.getResources().getDrawable(R.drawable.ico_loading2),
					com.handmark.pulltorefresh.library.j.PULL_FROM_START);
		}

		TextView textView = (TextView) rootView.findViewById(R.id.refresh_text);
		textView.setText(R.string.loading_walk);

		flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		// This screen shows category 3 of the inherited flipper, assigned from this layout just
		// before.
		showCategory(3);

		return rootView;
	}
}
