/*
 * Builds a two-tab screen of pull-to-refresh lists, one backed by a BoardLoadAdapter and one by a
 * WallLoadAdapter, and handles follow actions on list items. attach must run before createView,
 * which needs the context and inflater that attach sets. createView inflates the layouts, wires
 * each list to its adapter and refresh listener, and hooks the tab group to TabCheckListener. It
 * then queues a first-page fetch for each list on TaskExecutor. follow checks login and account
 * binding first and sends the user to whichever step is missing.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.ForumInfo;
import com.beldavio.wxjj.share.ChangbaLogin;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.ToastUtils;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BringTopFragment {
	
	private RadioGroup tabGroup;

	Context context;
	static final String TAG = BringTopFragment.class.getSimpleName();
	static final Interpolator INTERPOLATOR = new LinearInterpolator();

	LayoutInflater inflater;
	View rootView;

	View fansView;

	PullToRefreshListView fansList;
	ListView fansListView;
	View fansEmpty;
	View fansLayout;

	/**
	 * Created only while null in createView, so a later createView call keeps this adapter and the
	 * items it already holds.
	 */
	BoardLoadAdapter fansAdapter = null;
	ArrayList fansItems = null;
	AtomicBoolean fansFetching = new AtomicBoolean(false);
	/**
	 * Page index handed to the fetch task; createView sets it to 0 before the first load.
	 */
	int fansPage = 0;
	int pageSize = 10;

	ForumInfo fansData;

	View followLayout;
	View followEmpty;

	WallLoadAdapter followAdapter = null;
	AtomicBoolean followFetching = new AtomicBoolean(false);
	int followPage = 0;
	int followPageSize = 10;
	ArrayList followItems = null;
	ForumInfo followData;// 关注

	PullToRefreshListView followList;
	ListView followListView;

	m fansRefreshListener = new FansRefreshListener(this);
	m followRefreshListener = new FollowRefreshListener(
			this);

	Handler fansHandler = new BindHandler(this);
	Handler followHandler = new LoginHandler(this);

	/**
	 * Starts account authorization with fansHandler receiving the outcome; any failure is only
	 * logged.
	 */
	final void requestLogin() {
		try {
			ChangbaLogin login = new ChangbaLogin(context, fansHandler);
			login.authorize(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three outcomes: without login the login screen opens with followHandler, logged in but
	 * unbound asks for authorization, and otherwise the item is marked and a request is sent. An
	 * exception in any of these steps falls back to requestLogin.
	 */
	final void follow(BoardItem item, int type) {
		try {
			if (!LoginUtils.isLoggedIn()) {
				try {
					LoginNavigator.startLogin(context, followHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (!ChangbaLogin.isChangbaBound()) {
				requestLogin();
			} else {
				// The state changes before the request completes, so the row updates at once; type
				// 1 gives state 3 and any other type gives 2.
				if (type == 1) {
					item.followState = 3;
				} else {
					item.followState = 2;
				}
				fansAdapter.notifyDataSetChanged();
				// The handler is given the type and the item so it can act on the same row once
				// the user info returns.
				new ChangbaLogin(context, new FollowResultHandler(this, type,
						item)).fetchUserInfo(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestLogin();
		}
	}

	/**
	 * Needs attach to have run, since inflater and context are used here; both lists are inside
	 * fansView, which is the view returned.
	 */
	public final View createView(View rootViews) {
		rootView = rootViews;

		fansView = inflater.inflate(
				R.layout.fragment_changba_members, null);
		this.fansEmpty = inflater.inflate(R.layout.empty_changba_fans,
				null);
		// Skipped on later calls, so the existing adapter and item list are reused instead of
		// replaced.
		if (fansAdapter == null) {
			fansItems = new ArrayList();
			fansAdapter = new BoardLoadAdapter(this, fansItems);
			fansAdapter.reset();
			fansAdapter.prepare();
		}

		fansList = ((PullToRefreshListView) fansView
				.findViewById(R.id.pull_refresh_list_fans));
		fansList.a(fansRefreshListener);
		fansListView = ((ListView) fansList.h());

		fansListView
				.setAdapter(fansAdapter);

		 fansList.a(j.PULL_FROM_START);
		
		

		followEmpty = inflater.inflate(
				R.layout.empty_changba_follow, null);

		if (followAdapter == null) {
			followItems = new ArrayList();
			followAdapter = new WallLoadAdapter(this, followItems);
			followAdapter.reset();
			followAdapter.prepare();
		}

		// Also looked up in fansView, because both lists come from the same inflated layout.
		followList = ((PullToRefreshListView) fansView
				.findViewById(R.id.pull_refresh_list_follow));
		followList.a(followRefreshListener);
		followListView = ((ListView) followList.h());

		followListView
				.setAdapter(followAdapter);
		followList
				.a(j.PULL_FROM_START);
		
		// tab RadioGroup
		tabGroup = (RadioGroup) rootViews.findViewById(R.id.group);
		// The tab group comes from the caller's root view, while both layouts it toggles come from
		// fansView.
		fansLayout = fansView.findViewById(R.id.layout_fans);
		followLayout = fansView.findViewById(R.id.layout_follow);
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));

		// The same loading text is passed for both b(true) and b(false), and the matching
		// refresh_text label shows it as well.
		fansList.b(true).b(
				context.getString(R.string.loading_changba_fans));
		fansList
				.b(false).b(
						context.getString(R.string.loading_changba_fans));

		((TextView) this.fansLayout.findViewById(R.id.refresh_text))
				.setText(R.string.loading_changba_fans);

		followList.b(true).b(
				context.getString(R.string.loading_changba_follow));
		followList
				.b(false).b(
						context.getString(R.string.loading_changba_follow));

		((TextView) this.followLayout.findViewById(R.id.refresh_text))
				.setText(R.string.loading_changba_follow);
		// end tab
		AppHelper.startSpinning(fansLayout.findViewById(R.id.imgLoading));
		// Each list starts at page 0 with a reset adapter and its fetching flag set before its
		// task is queued, so both first loads are queued together.
		fansFetching.set(true);
		fansAdapter.reset();
		fansPage = 0;
		TaskExecutor.execute(new FetchForumInfoTask(this,
				fansAdapter, fansPage));
		AppHelper.startSpinning(followLayout.findViewById(R.id.imgLoading));
		followFetching.set(true);
		followAdapter.reset();
		followPage = 0;
		TaskExecutor.execute(new FetchWallDetailTask(this,
				followAdapter, followPage));

		return fansView;
	}

	/**
	 * Shows a toast for the given string resource; any error while showing it is logged and
	 * swallowed.
	 */
	public final void showMessage(int messageId) {
		try {
			ToastUtils.show(context, messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before createView, because the inflater is derived from this context.
	 */
	public final void attach(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

}
