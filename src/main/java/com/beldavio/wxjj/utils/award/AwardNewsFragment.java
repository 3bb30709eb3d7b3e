/*
 * Runs two paginated lists, awards and news, inside one inflated layout, and can also build
 * web-view alternatives for both. Each list has its own adapter, item list, fetching flag and page
 * counter. attachContext must come first, because every create method uses context and inflater;
 * createView then builds the lists, and reload starts page-0 fetches for both. createView and
 * bindTabs each install a listener on the same RadioGroup, and whichever runs later replaces the
 * other.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.MFWebActionView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.share.MofangUrls;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AwardNewsFragment  {
	static final String TAG = AwardNewsFragment.class.getSimpleName();
	static final Interpolator INTERPOLATOR = new LinearInterpolator();
	View parentView;
	AwardLoadingAdapter awardAdapter = null;
	ArrayList awardItems = null;
	AtomicBoolean awardFetching = new AtomicBoolean(false);
	int awardPage = 0;
	int awardPageSize = 1000;
	NewsLoadingAdapter newsAdapter = null;
	ArrayList newsItems = null;
	AtomicBoolean newsFetching = new AtomicBoolean(false);
	int newsPage = 0;
	int newsPageSize = 1000;
	m awardRefreshListener = new AwardRefreshListener(this);
	m newsRefreshListener = new NewsRefreshListener(this);
	Context context;
	LayoutInflater inflater;
	View awardRoot;	
	PullToRefreshListView awardList;
	ListView awardListView;
	View emptyAwardView;
	PullToRefreshListView newsList;
	ListView newsListView;
	View emptyNewsView;
	private MFWebActionView awardWebView;
	private MFWebActionView newsWebView;
	private RadioGroup radioGroup;
	View awardLayout;
	View newsLayout;

	/**
	 * Any exception, or an empty gift URL, leaves view null, so the empty_award layout is returned
	 * instead. awardWebView is still assigned if its construction succeeded.
	 */
	public final View createAwardWebView() {
		View view = null;
		try {
		this.awardWebView = new MFWebActionView(this.context);
		view = this.awardWebView.createView();
		this.awardWebView.hideTitleBar();
		this.awardWebView.setAwardMode();
		awardWebView.ensureHandler();
		this.awardWebView.addProgressBar();
		String url = MofangUrls.buildGiftUrl();
		if(TextUtils.isEmpty(url)) {
			view = null;
		}
		else {
			this.awardWebView.loadUrl(url);
		}
		}catch(Exception e) {
		}
		return view == null?this.inflater.inflate(R.layout.empty_award, null):view;
	}

	/**
	 * Adapters and item lists are created only on the first call, so calling this again reuses
	 * them along with any rows already loaded. The lists are re-found in the newly inflated
	 * awardRoot.
	 */
	public final View createView(View parent) {
		this.parentView = parent;
		this.awardRoot = this.inflater.inflate(R.layout.menu_fragment_award, null);
		this.emptyAwardView = this.inflater.inflate(R.layout.empty_award, null);

		if(this.awardAdapter == null) {
			this.awardItems = new ArrayList();
			this.awardAdapter = new AwardLoadingAdapter(this, this.awardItems);
			this.awardAdapter.reset();
			this.awardAdapter.prepare();
		}

		this.awardList = (PullToRefreshListView) this.awardRoot.findViewById(R.id.pull_refresh_list_award);
		this.awardList.a(this.awardRefreshListener);
		this.awardListView = (ListView) this.awardList.h();
		this.awardListView.setAdapter(this.awardAdapter);
		this.awardList.a(j.PULL_FROM_START);
		this.emptyNewsView = this.inflater.inflate(R.layout.empty_news, null);
		if(this.newsAdapter == null) {
			this.newsItems = new ArrayList();
			this.newsAdapter = new NewsLoadingAdapter(this, this.newsItems);
			this.newsAdapter.reset();
			this.newsAdapter.prepare();
		}

		this.newsList = (PullToRefreshListView) this.awardRoot.findViewById(R.id.pull_refresh_list_news);
		this.newsList.a(this.newsRefreshListener);
		this.newsListView = (ListView) this.newsList.h();
		this.newsListView.setAdapter(this.newsAdapter);
		this.newsList.a(j.PULL_FROM_START);
		this.awardLayout = this.awardRoot.findViewById(R.id.layout_award);
		this.newsLayout = this.awardRoot.findViewById(R.id.layout_news);
		this.awardLayout.setVisibility(View.VISIBLE);
		this.awardList.b(true).b(this.context.getString(R.string.loading_award));
		this.awardList.b(false).b(this.context.getString(R.string.loading_award));
		((TextView)this.awardLayout.findViewById(R.id.refresh_text)).setText(R.string.loading_award);
		this.newsList.b(true).b(this.context.getString(R.string.loading_news));
		this.newsList.b(false).b(this.context.getString(R.string.loading_news));
		((TextView)this.newsLayout.findViewById(R.id.refresh_text)).setText(R.string.loading_news);
		// parent must contain R.id.group. A later bindTabs call replaces this AwardTabListener.
		this.radioGroup = (RadioGroup) parent.findViewById(R.id.group);
		this.radioGroup.setOnCheckedChangeListener(new AwardTabListener(this));
		return this.awardRoot;
	}

	/**
	 * This must run before createView and the web-view builders, which inflate through inflater.
	 */
	public final void attachContext(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public final void bindTabs(View parent, ViewGroup container) {
		this.radioGroup = (RadioGroup)parent.findViewById(R.id.group);
		this.radioGroup.setOnCheckedChangeListener(new NewsTabListener(this, container));
		// Under the RadioGroup contract, this fires the NewsTabListener just set only if the left
		// button was not already checked.
		this.radioGroup.check(R.id.radio_butn_left);
	}

	/**
	 * This mirrors createAwardWebView but loads MofangUrls.newsUrl and falls back to the
	 * empty_news layout.
	 */
	public final View createNewsWebView() {
		View view = null;
		try {
		this.newsWebView = new MFWebActionView(this.context);
		view = this.newsWebView.createView();
		this.newsWebView.hideTitleBar();
		this.newsWebView.setAwardMode();
		newsWebView.ensureHandler();
		this.newsWebView.addProgressBar();
		String url = MofangUrls.newsUrl;
		if(TextUtils.isEmpty(url)) {
			view = null;
		}
		else {
			this.newsWebView.loadUrl(url);
		}
		}catch(Exception e) {
		}

		return view == null?this.inflater.inflate(R.layout.empty_news, null):view;
	}

	
	/**
	 * createView must have run first, because this uses awardLayout, newsLayout and both adapters.
	 * Both fetching flags are set without checking them, and each list restarts at page 0.
	 */
	public final void reload() {
		this.awardFetching.set(true);
		AppHelper.startSpinning(this.awardLayout.findViewById(R.id.imgLoading));
		this.awardAdapter.reset();
		this.awardPage = 0;
		TaskExecutor.execute(new AwardFetchTask(this, this.awardAdapter, this.awardPage));

		this.newsFetching.set(true);
		AppHelper.startSpinning(this.newsLayout.findViewById(R.id.imgLoading));
		this.newsAdapter.reset();
		this.newsPage = 0;
		TaskExecutor.execute(new NewsFetchTask(this, this.newsAdapter, this.newsPage));
	}
}
