/*
 * Fetches one page of members off the UI thread, then on completion makes the list visible, passes
 * the page to a PageLoadCallback on success or undoes the page advance on failure. The caller sets
 * isFetching and increments offset before starting it; this task clears the flag when done.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

/**
 * 分页加载成员列表的任务
 */
final class MembersFetchTask extends ProgressAsyncTask {
	final MembersActivity activity;
	PageLoadCallback callback;
	int page;
	protected MembersFetchTask(MembersActivity activity, PageLoadCallback cb, int p){
		super();
        this.activity = activity;
		this.callback = cb;
		this.page = p;
	}

	/**
	 * Errors are printed and recorded with setFailure; an empty list is returned.
	 */
	private ArrayList loadMembers(){
		// Starts as an empty list so a failed request still yields a non-null result for
		// onPostExecute.
		ArrayList result = new ArrayList();
		LogUtil.log(MembersActivity.TAG, String.format("FetchDataTask p= %s =%s", Integer.valueOf(this.page), Integer.valueOf(this.activity.pageSize)));
		try{
			result = ApiClient2.getInstance(this.activity).getMembers(this.activity.type, this.activity.appInfo, this.activity.guildInfo, this.page);
		}catch(Exception e){
			e.printStackTrace();
			setFailure(e);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.loadMembers();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList objs = (ArrayList) result;
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.pullRefreshListView.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
		if (this.success) {
			callback.onPageLoaded(this.page, objs);
		} else {
            this.activity.adapter.reset();
            // Rolls back the increment made before launch so the same page is requested again,
            // e.g. offset 4 fails and returns to 3, and the next fetch asks for 4.
            this.activity.offset--;
		}
        // Without clearing this, cacheInBackground would refuse every later load.
        this.activity.isFetching.set(false);
        this.activity.pullRefreshListView.l();

        this.activity.adapter.onDataReady();
	}

}
