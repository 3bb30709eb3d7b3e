/*
 * Loads one page of questions of kind 1 for the forum's app on a background thread. It then shows
 * the wall list again, hides its refresh header, and either passes the page to the callback or
 * moves wallPage back by one. wallFetching is cleared last. That releases the guard that
 * WallListAdapter.cacheInBackground and WallRefreshListener check before they start another wall
 * fetch.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;

final class FetchWallPageTask extends ProgressAsyncTask {

	final ForumFragment2 forum;
	int page;
	PageCallback callback;
	
	protected FetchWallPageTask(ForumFragment2 forum2, 
			PageCallback callback, 
			int page) {

		this.forum = forum2;
		this.callback = callback;
		this.page = page;
	}

	private ArrayList fetchPage() {
		
		// Stays null if the request throws; the failure is marked so onPostExecute steps the page back.
		ArrayList response = null;

		try {
			ApiClient2 client = ApiClient2.getInstance(forum.context);
			response = client.getQuestions(1, 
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
		
		forum.wallRefreshList.setVisibility(View.VISIBLE);
		forum.wallListView.setVisibility(View.VISIBLE);
		forum.wallLayout.findViewById(R.id.com_refresh_header)
		.setVisibility(View.GONE);
		
		if(success) {
			
			callback.onDataLoaded(page, response);
		} else {
			
			// Undoes the wallPage++ done in cacheInBackground. For example, a failed page 3 sets
			// wallPage back to 2, so the next load asks for page 3 again.
			forum.wallPage --;
		}
		forum.wallFetching.set(false);
		
		forum.wallRefreshList.l();
		forum.wallAdapter.onDataReady();
	}
}
