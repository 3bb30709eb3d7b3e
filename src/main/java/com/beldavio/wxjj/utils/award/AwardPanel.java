/*
 * Shows one app's award list, as a web view when NetConfig.debugMode and skipLogin are both set,
 * and otherwise as a pull-to-refresh list backed by AwardLoaderAdapter. init must run before
 * createView, and enableCache only affects the web branch. The pull handler a() restarts from page
 * 0 unless a fetch is running, while reload does the same without that check and also spins
 * imgLoading. items, page and fetching are shared with AwardLoaderAdapter and FetchTask, which
 * reads context, info, rootView, listView and pullListView from here.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.MFWebActionView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.MofangUrls;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AwardPanel implements m {
	static final String TAG = AwardPanel.class.getSimpleName();
	static final Interpolator INTERPOLATOR = new LinearInterpolator();
	Context context;
	LayoutInflater inflater;
	View rootView;
	AppInfo info;
	View emptyView;
	PullToRefreshListView pullListView;
	ListView listView;
	AwardLoaderAdapter adapter = null;
	ArrayList items = null;
	/**
	 * Only the web branch of createView reads this: true calls ensureHandler, and false calls
	 * setShareMode.
	 */
	private boolean useCache = false;
	/**
	 * This is the index of the last page requested, starting at 0. AwardLoaderAdapter increments
	 * it and FetchTask decrements it on failure.
	 */
	int page = 0;
	int pageSize = 1000;
	/**
	 * It is true from when a fetch is scheduled until FetchTask.onPostExecute clears it.
	 */
	AtomicBoolean fetching = new AtomicBoolean(false);

	public final void enableCache() {
		this.useCache = true;
	}

	public final void init(Context context, AppInfo info) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.info = info;
	}

	@Override
	public final void a(PullToRefreshBase refreshView) {
		LogUtil.debug(TAG, String.format("onRefresh() isFectching= %s", this.fetching));

		// A pull made while a fetch is running does nothing.
		if(!this.fetching.get()) {
			this.fetching.set(true);
			// A previous empty result is hidden before reloading, and onPageLoaded passes
			// emptyView to pullListView again only if page 0 returns nothing.
			this.emptyView.setVisibility(View.GONE);
			this.adapter.reset();
			this.page = 0;
			TaskExecutor.execute(new FetchTask(this, this.adapter, this.page));
		}
	}

	public final View createView() {
		this.emptyView = this.inflater.inflate(R.layout.empty_award, null);
		// In this branch adapter, listView and pullListView are never set.
		if(NetConfig.debugMode && NetConfig.skipLogin) {
			MFWebActionView web_view = new MFWebActionView(this.context);
			this.rootView = web_view.createView();
			if(this.useCache) {
				web_view.ensureHandler();
			}
			else {
				web_view.setShareMode();
			}

			web_view.addProgressBar();
			web_view.hideTitleBar();
			String url = MofangUrls.buildGiftAppUrl(this.info.appId);
			// An empty URL shows emptyView in place of the web view.
			if(TextUtils.isEmpty(url)) {
				this.rootView = this.emptyView;
			}
			else {
				web_view.loadUrl(url);
			}
		}
		else {
			this.rootView = this.inflater.inflate(R.layout.fragment_award, null);
			// The adapter is created once and reused across later createView calls, so the loaded
			// items survive.
			if(this.adapter == null) {
				this.items = new ArrayList();
				this.adapter = new AwardLoaderAdapter(this, this.items);
				this.adapter.reset();
				this.adapter.prepare();
			}

			this.pullListView = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);
			this.pullListView.a(this);
			this.listView = (ListView) this.pullListView.h();
			this.listView.setAdapter(this.adapter);
			this.pullListView.a(j.PULL_FROM_START);
			this.pullListView.b(true).b(this.context.getString(R.string.loading_award));
			this.pullListView.b(false).b(this.context.getString(R.string.loading_award));
			if(NetConfig.debugMode) {
				this.pullListView.a(this.context.getResources().getDrawable(R.drawable.ico_loading2), j.PULL_FROM_START);
			}

			((TextView)this.rootView.findViewById(R.id.refresh_text)).setText(R.string.loading_award);
		}

		return this.rootView;
	}

	/**
	 * Needs the list branch of createView to have run, since it uses imgLoading in rootView and
	 * the adapter. It does not check fetching, but sets it while its fetch runs.
	 */
	public final void reload() {
		this.fetching.set(true);
		AppHelper.startSpinning(this.rootView.findViewById(R.id.imgLoading));
		this.adapter.reset();
		this.page = 0;
		TaskExecutor.execute(new FetchTask(this, this.adapter, this.page));
	}
}
