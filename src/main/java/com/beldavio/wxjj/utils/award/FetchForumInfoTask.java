/*
 * Runs one paged request with kind 1 to getChangbaFans in the background for BringTopFragment's
 * fans list, then applies the result to the fragment's shared fans state on the UI thread.
 * doInBackground only calls fetchInfo; onPostExecute stores the returned ForumInfo, shows the list
 * views, hides the refresh header, and either passes the response to the DataCallback or resets
 * the adapter and steps fansPage back. fansFetching is cleared near the end, so no other fetch
 * guarded by that flag starts while this result is being applied.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ApiResult;
import com.beldavio.wxjj.model.ForumInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

final class FetchForumInfoTask extends ProgressAsyncTask {

	final BringTopFragment owner;
	int page;
	DataCallback callback;
	
	protected FetchForumInfoTask(BringTopFragment owner, 
			DataCallback callback, 
			int page) {
		
		this.owner = owner;
		this.callback = callback;
		this.page = page;
	}

	/**
	 * Starts from an empty ApiResult so a failed request still gives onPostExecute a non-null
	 * result. On any exception the failure is recorded through setFailure, which the success check
	 * in onPostExecute reads, and null is saved as this user's token.
	 */
	private ApiResult fetchInfo() {
		ApiResult response = new ApiResult();

		LogUtil.log(BringTopFragment.TAG, String.format(
				"FetchDataTask p= %s =%s", page, owner.pageSize));

		String userId = ChangbaPrefs.getUserId();
		String token = ChangbaPrefs.getToken();

		try {
			ApiClient2 client = ApiClient2.getInstance(owner.context);
			response = client.getChangbaFans(1, page, userId, token);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
			ChangbaPrefs.saveToken(userId, null);
		}
		return response;				
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchInfo();
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResult response = (ApiResult)result;
		try {
			ForumInfo newInfo = (ForumInfo)response.getData();
			if(newInfo != null) {
				// Page 0 is a fresh load: the notifier cache is cleared and the whole ForumInfo
				// replaces fansData. Later pages copy only the status into the existing fansData.
				if(page == 0) {
					NotifierProvider.clearCache();
					owner.fansData = newInfo;
				}
				owner.fansData.status = newInfo.status;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		owner.fansList.setVisibility(View.VISIBLE);
		owner.fansListView.setVisibility(View.VISIBLE);
		owner.fansLayout.findViewById(R.id.com_refresh_header).
		setVisibility(View.GONE);
		
		if(success) {
			
			callback.onDataLoaded(page, response);
		} else {
			
			owner.fansAdapter.reset();
			// Stepping fansPage back by one means a later increment asks for this failed page
			// again.
			owner.fansPage --;
		}
		owner.fansFetching.set(false);
		
		owner.fansList.l();
		owner.fansAdapter.onDataReady();
	}
}
