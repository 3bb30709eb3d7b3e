/*
 * Loads one page of jokes for a category off the main thread and applies it to JokeFragment's
 * list. fetchData calls the API and stores page 0 through jokeDao. If the call fails, it records
 * the failure and returns an empty list. Once markCancelled has run, onPostExecute does nothing.
 * Otherwise it shows the list, sets the prompt title, and passes the page to the callback or rolls
 * back pageIndex. Finally it clears isFetching and ends the pull-to-refresh.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

final class JokeListFetchTask extends ProgressAsyncTask {
    /**
     * This flag is set by markCancelled and read only in onPostExecute, so the network fetch
     * itself still runs to the end.
     */
    private boolean cancelled = false;
    PageLoadListener callback;
    int page;
    String category;

    final JokeFragment fragment;

    protected JokeListFetchTask(JokeFragment fragment,
            PageLoadListener callback, String category, int page) {
        super();
        this.fragment = fragment;
        this.callback = callback;
        this.page = page;
        this.category = category;
    }

    

    private ArrayList fetchData() {
        // If getDuanJokes throws, this empty list is what gets returned.
        ArrayList list = new ArrayList();
        LogUtil.debug(JokeFragment.TAG, String.format("FetchDataTask p= %s =%s", page, fragment.pageSize));
        try {
            list = ApiClient2.getInstance(fragment.activity).getDuanJokes(category, page);
            // Only the first page is saved, so the stored copy for a category is always page 0.
            if (page == 0) {
                fragment.jokeDao.saveJokes(fragment.activity, category, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setFailure(e);
        }

        return list;
    }
    
    protected final void markCancelled() {
        this.cancelled = true;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchData();
    }

    @Override
    protected final void onPostExecute(Object datas) {
    	ArrayList list = (ArrayList)datas;
        if (cancelled) {
            return;
        }
        fragment.pullRefreshList.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
        // currentTitle is static, so once it is set every later load reuses it instead of
        // recounting. For example, a channel named "Hot" whose first successful load returns 20
        // items yields name plus count "Hot20", formatted through zhongkuohao.
        if (!TextUtils.isEmpty(JokeFragment.currentTitle)) {
        	fragment.promptView.setText(JokeFragment.currentTitle);
        } else {
        	if (success && list != null) {
            	int count = list.size();
            	JokeFragment.currentTitle = fragment.activity.getString(R.string.zhongkuohao,
            			(fragment.selectedChannel.name + (count)));
            	fragment.promptView.setText(JokeFragment.currentTitle);
        	}
        }
        if (success) {
            callback.onPageLoaded(page, list);
            fragment.adapter.onDataReady();
        } else {
            // page load failed
            fragment.adapter.reset();
            // On failure the callback is skipped, the adapter is reset and pageIndex moves back by
            // one.
            fragment.pageIndex--;
        }

        // A cancelled task returned early above, so it leaves isFetching set and the refresh still
        // showing.
        fragment.isFetching.set(false);
        fragment.pullRefreshList.onRefreshComplete();
    }
}
