/*
 * Fetches one page of gifts for the panel's AppInfo through ApiClient2 in the background, then
 * updates the panel's views. On success the page goes to the callback; on failure the adapter is
 * reset and panel.page is stepped back. On either outcome it clears panel.fetching and calls the
 * adapter's onDataReady.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class FetchTask extends ProgressAsyncTask {
	final AwardPanel panel;
	PageCallback2 callback;
	/**
	 * This is the page fixed at construction; onPostExecute reports this page, not panel.page.
	 */
	int page;

	protected FetchTask(AwardPanel panel, PageCallback2 callback, int page) {
		super();
		this.panel = panel;
		this.callback = callback;
		this.page = page;
	}

	private ArrayList fetchPage() {
		ArrayList items= new ArrayList();
		LogUtil.debug(AwardPanel.TAG, String.format("FetchDataTask p= %s =%s", this.page, this.panel.pageSize));

		try {
			ApiClient2 client = ApiClient2.getInstance(this.panel.context);
			// Only the page index is sent, and pageSize appears only in the log.
			items= client.getGifts(this.panel.info, this.page);
		}
		catch(Exception e) {
			this.success = false;
			e.printStackTrace();
		}

		return items;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.fetchPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList items = (ArrayList)result;
		// This runs on either outcome and needs the list branch of AwardPanel.createView to have
		// set these views.
		this.panel.pullListView.setVisibility(View.VISIBLE);
		this.panel.listView.setVisibility(View.VISIBLE);
		View headerView = this.panel.rootView.findViewById(R.id.com_refresh_header);
		headerView.setVisibility(View.GONE);

		if(this.success) {
			this.callback.onPageLoaded(this.page, items);
		}
		else {
			this.panel.adapter.reset();
			AwardPanel panel = this.panel;
			// For example, a failed page 3 leaves panel.page at 2, so the next load requests 3
			// again. A failed page 0 leaves it at -1, so the next load requests 0.
			panel.page = panel.page - 1;
		}

		// Clearing the flag on both outcomes lets a later pull or load-more start a new fetch.
		this.panel.fetching.set(false);
		if(this.panel.pullListView != null) {
			this.panel.pullListView.l();
		}

		this.panel.adapter.onDataReady();
	}
}
