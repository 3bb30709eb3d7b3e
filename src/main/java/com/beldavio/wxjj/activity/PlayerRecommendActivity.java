/*
 * Shows a pull-to-refresh list of recommended players, loaded by a background fetch task. onCreate
 * sets up the header, builds the adapter over the items list and wires the list view. It then
 * calls a directly, so the first fetch starts as soon as the screen is created. a is the refresh
 * entry point: it skips while a fetch is flagged as running, resets to the first page and hands a
 * fetch task to TaskExecutor, or opens login when the user is not logged in.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerRecommendActivity extends BaseActivity implements m {

	String					tag				= "com.beldavio.wxjj.activity" + "PlayerRecommendActivity";

	PullToRefreshListView	pullRefreshList;
	PlayerRecommendAdapter		adapter			= null;
	ArrayList				items;
	/**
	 * Zero-based page index; every refresh through a resets it to 0 before the fetch task is
	 * built.
	 */
	int						page			= 0;
	int						pageSize		= 10;
	AtomicBoolean			fetching		= new AtomicBoolean(false);										// 是否loading里

	ListView				listView;
	static final Interpolator	interpolator	= new LinearInterpolator();
	View					emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palyer_recommend);

		TextView centerText = (TextView) this.findViewById(R.id.header_center);
		TextView leftText = (TextView) this.findViewById(R.id.header_left);
		TextView rightText = (TextView) this.findViewById(R.id.header_right);

		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getString(R.string.playerReco_title));
		leftText.setVisibility(View.VISIBLE);
		leftText.setBackgroundResource(R.drawable.header_return);
		leftText.setText("");
		leftText.setOnClickListener(new PlayerRecommendBackClickListener(this));
		rightText.setVisibility(View.INVISIBLE);

		// adapter starts as null, so on a new instance this branch always runs and creates items
		// before the adapter that receives it.
		if (adapter == null) {
			items = new ArrayList();
			adapter = new PlayerRecommendAdapter(this, this, items);
		}

		pullRefreshList = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		pullRefreshList.a(this);
		pullRefreshList.b(true).b(getString(R.string.loading_player));
		pullRefreshList.b(false).b(getString(R.string.loading_player));

		if (NetConfig.debugMode) {
			pullRefreshList.a(this.getResources().getDrawable(R.drawable.ico_loading2), j.PULL_FROM_START);
		}

		TextView refresh_text = (TextView) this.findViewById(R.id.refresh_text);
		refresh_text.setText(R.string.loading_player);
		listView = (ListView) pullRefreshList.h();
		listView.setAdapter(adapter);

		pullRefreshList.a(j.PULL_FROM_START);
		emptyView = getLayoutInflater().inflate(R.layout.empty_player_recomment_list, null);
		emptyView.setOnClickListener(new PlayerRecommendInviteClickListener(this));

		// Starts the first load through the same path as a user pull, including the fetching and
		// login checks.
		a(pullRefreshList);
	}

	@Override
	public final void a(PullToRefreshBase refreshView) {
		LogUtil.log(tag, String.format("onRefresh() isFectching= %s", fetching));
		// A pull while a fetch is flagged returns here without starting another task; the flag
		// stays set until something else clears it.
		if (fetching.get()) {
			return;
		}
		if (LoginUtils.isLoggedIn()) {
			fetching.set(true);
			// Reset before being passed to the task, so a refresh reloads from page 0 rather than
			// continuing from a later page.
			page = 0;
			TaskExecutor.execute(new PlayerRecommendFetchTask(this, page));
		} else {
			// Not logged in: no task is started and fetching stays false, so a refresh after login
			// can still fetch.
			if (pullRefreshList != null) {
				pullRefreshList.l();
			}
			LoginNavigator.openLogin((Context) PlayerRecommendActivity.this);
		}

	}
}
