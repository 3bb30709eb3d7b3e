/*
 * Loads one page of questions of kind 2 for the forum's app on a background thread. It then shows
 * the mine list again, hides its refresh header, and either passes the page to the callback or
 * moves minePage back by one. mineFetching is cleared last. That flag is the guard that
 * MineLoadAdapter.cacheInBackground and MineRefreshListener check before they start another mine
 * fetch.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;

final class FetchMinePageTask extends ProgressAsyncTask {

	final ForumFragment2 forum;
	int page;
	PageCallback callback;
	
	protected FetchMinePageTask(ForumFragment2 forum, 
			PageCallback callback,
			int page) {
		
		this.forum = forum;
		this.callback = callback;
		this.page = page;
	}

	private ArrayList fetchPage() {
		
		// Stays null if the request throws; the failure is marked so onPostExecute steps the page back.
		ArrayList response = null;

		try {
			ApiClient2 client = ApiClient2.getInstance(forum.context);
			response = client.getQuestions(2, 
					forum.forumInfo.appId,
					forum.forumInfo.packageName,
					page);
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		
		return response;				
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchPage();
	}

	@Override
	protected void onPostExecute(Object result) {
		ArrayList response = (ArrayList)result;
		forum.mineRefreshList.setVisibility(View.VISIBLE);
		forum.mineList.setVisibility(View.VISIBLE);
		forum.mineLayout.findViewById(R.id.com_refresh_header)
		.setVisibility(View.GONE);
		
		if(success) {
			
			callback.onDataLoaded(page, response);
		} else {
			
			// Undoes the minePage++ done in cacheInBackground, so the next load asks for the same
			// page number again.
			forum.minePage --;
		}
		forum.mineFetching.set(false);
		
		forum.mineRefreshList.l();
		forum.mineAdapter.onDataReady();
	}
}
