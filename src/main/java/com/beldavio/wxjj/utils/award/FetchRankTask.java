/*
 * Loads one page of the rank list for RankFragment2 on a background thread and applies it when
 * done. doInBackground fetches the page for fragment.category through ApiClient2. onPostExecute
 * reveals the list, fills the user's own rank header from the result's data, then either hands the
 * result to the callback or rolls back the page counter. After either outcome it clears
 * fragment.fetching and calls the adapter's onDataReady, so the next fetch can start.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ApiResult;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

final class FetchRankTask extends ProgressAsyncTask {
	final RankFragment2 fragment;
	protected FetchRankTask(RankFragment2 fragment, PageLoadCallback callback, int pageIndex) {
		this.fragment = fragment;
		this.callback = callback;
		this.page = pageIndex;
	}

	PageLoadCallback callback;
	int page;
 	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchPage();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		// Never null: fetchPage returns a default ApiResult when the call throws.
		ApiResult apiResult = (ApiResult) result;
		
		fragment.pullListView.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
		fragment.rootView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
		
		// the current user's own rank is shown in the header row
		UserProfile mine=(UserProfile) apiResult.getData();
		// Without data the header row is left as it was.
		if(mine!=null){
			View header=fragment.rootView.findViewById(R.id.my_rank);
			// A new holder is built over the header view on each completed fetch.
			RankViewHolder holder = new RankViewHolder(fragment,header);
			
			ImageLoader.getInstance().displayImage(mine.avatarUrl, holder.avatar, ImageOptions.screenSize);
			holder.nameView.setText(mine.nickname);
			holder.descView.setText(mine.desc);
			holder.tip1View.setText(mine.tip1);
			holder.tip2View.setText(mine.tip2);
			
			holder.layoutItem.setBackgroundResource(0);
			holder.tip1View.setVisibility(View.VISIBLE);
			holder.tip2View.setVisibility(View.VISIBLE);
				
		}
		
		if (success) {
			
			callback.onDataLoaded(page, apiResult);
			
		} else {
			fragment.adapter.reset();
			// Undoes the increment made before the request, so the same page is asked for next; a
			// failed refresh from page 0 leaves -1, which the next cacheInBackground brings back
			// to 0.
			fragment.pageIndex--;
		}
		
		// The flag set by onRefresh, reload and cacheInBackground is cleared here after either
		// outcome.
		fragment.fetching.set(false);
		fragment.pullListView.l();
		fragment.adapter.onDataReady();
	}
	
	private ApiResult fetchPage() {
		LogUtil.log(RankFragment2.TAG, String.format("FetchDataTask p= %s =%s", page, fragment.pageSize));
		// Default result, returned as is when the request throws.
		ApiResult apiResult = new ApiResult();
		try {
			apiResult = ApiClient2.getInstance(fragment.context).getAppMorror(fragment.category, page);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// Only this failure path sets success; the default result above is then what
			// onPostExecute receives.
			success = false;
		}
		return apiResult;
	}
}
