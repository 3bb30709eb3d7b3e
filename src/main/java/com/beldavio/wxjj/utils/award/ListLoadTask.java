/*
 * Loads one page of board data for ChangbaBoardFragment2 and reports it through a ResultCallback.
 * doInBackground calls the API, and onPostExecute copies fields from the returned ForumInfo onto
 * the owner, shows the list and hides the loading views. When the load fails, the adapter is reset
 * and the owner's page counter is stepped back, so the next load asks for the same page again.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ApiResult;
import com.beldavio.wxjj.model.ForumInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class ListLoadTask extends ProgressAsyncTask {
	final ChangbaBoardFragment2 owner;
	ResultCallback callback;
	int type;

	protected ListLoadTask(ChangbaBoardFragment2 owner,
			ResultCallback resultCallback, int type) {
		super();
		this.owner = owner;
		this.callback = resultCallback;
		this.type = type;
	}

	private ApiResult fetchPage() {
		ApiResult apiResult = null;
		final String selfId;
		final String selfName;

		selfId = ChangbaPrefs.getUserId();
		selfName = ChangbaPrefs.getSelfName();
		try {
			String cursor = null;
			// Type 0 sends no cursor; a positive type continues from the id saved on
			// selfBoardInfo, which onPostExecute replaces after each page.
			if (owner.selfBoardInfo != null && type > 0) {
				cursor = owner.selfBoardInfo.id;
			}
			apiResult = ApiClient2.getInstance(owner.context)
					.getChangbaMorror(cursor, type, selfId, selfName);
		} catch (Exception e) {
			// On error the method returns null, which onPostExecute tolerates; the entry stored
			// under this user id is set to null.
			e.printStackTrace();
			ChangbaPrefs.put(selfId, null);
		}
		return apiResult;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ForumInfo forum;
		ApiResult apiResult;

		apiResult = (ApiResult) result;
		try {
			if (apiResult != null) {
				forum = (ForumInfo) apiResult.getData();
				if (forum != null) {
					// Only type 0 refreshes the self info display.
					if (type == 0) {
						ChangbaBoardFragment2.showSelfInfo(owner, forum);
					}
					if (owner.selfBoardInfo != null) {
						owner.selfBoardInfo.id = forum.id;
					}
					owner.pendingRequests = forum.pendingRequests;
					owner.toastMessage = forum.toastMessage;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.pullToRefreshList.setVisibility(View.VISIBLE);
		owner.listView.setVisibility(View.VISIBLE);
		owner.rootView.findViewById(R.id.com_refresh_header).setVisibility(
				View.GONE);
		owner.rootView.findViewById(R.id.layout_loading).setVisibility(
				View.GONE);
		if (success) {
			callback.onResult(type, apiResult);
		} else {
			// For example, an owner at currentPage 3 is left at 2 after a failed load.
			owner.adapter.reset();
			owner.currentPage--;
		}
		// Cleared after the results are applied, whichever branch ran.
		owner.isLoading.set(false);
		owner.pullToRefreshList.l();
		owner.adapter.onDataReady();
	}
}
