/*
 * Same flow as the fans task, but for BringTopFragment's follow list: it requests kind 2 from
 * getChangbaFans in the background. Afterwards it updates followData, restores the follow views
 * and hides their refresh header. It then either passes the response to the ListCallback or resets
 * followAdapter and steps followPage back. Finally it clears followFetching so a new follow fetch
 * may start.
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

final class FetchWallDetailTask extends ProgressAsyncTask {

	final BringTopFragment owner;
	int page;
	ListCallback callback;
	
	protected FetchWallDetailTask(BringTopFragment owner, 
			ListCallback callback, 
			int page) {
		
		this.owner = owner;
		this.callback = callback;
		this.page = page;
	}

	/**
	 * Failures still return an empty ApiResult. setFailure marks the task as unsuccessful for
	 * onPostExecute, and null is saved as the user's token.
	 */
	private ApiResult fetchDetail() {
		ApiResult response = new ApiResult();

		LogUtil.log(BringTopFragment.TAG, String.format(
				"FetchDataTask p= %s =%s", page, owner.followPageSize));

		String userId = ChangbaPrefs.getUserId();
		String token = ChangbaPrefs.getToken();

		try {
			ApiClient2 client = ApiClient2.getInstance(owner.context);
			response = client.getChangbaFans(2, page, userId, token);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
			ChangbaPrefs.saveToken(userId, null);
		}
		return response;				
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchDetail();
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResult response = (ApiResult)result;
		try {
			// Only page 0 touches followData: a non-null ForumInfo replaces it and its status is
			// copied. Later pages leave followData as it is.
			if(page == 0) {
				ForumInfo newInfo = (ForumInfo)response.getData();
				if(newInfo != null) {
						owner.followData = newInfo;
					}
					owner.followData.status = newInfo.status;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		
		owner.followList.setVisibility(View.VISIBLE);
		owner.followListView.setVisibility(View.VISIBLE);
		owner.followLayout.findViewById(R.id.com_refresh_header).
		setVisibility(View.GONE);
		
		if(success) {
			
			callback.onDataLoaded(page, response);
		} else {
			
			owner.followAdapter.reset();
			// Moving followPage back by one lets the next load-more request this page again.
			owner.followPage --;
		}
		owner.followFetching.set(false);
		
		owner.followList.l();
		owner.followAdapter.onDataReady();
	}
}
