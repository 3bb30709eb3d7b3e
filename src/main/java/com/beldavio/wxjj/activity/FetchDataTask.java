/*
 * Loads one page of game results in the background and hands it to a PageLoadListener on the main
 * thread. fetchPage picks one of two ApiClient2 calls based on the activity's searched flag and
 * turns each JSON object into an AppInfo. Any exception is recorded with setFailure, which sends
 * onPostExecute down the failure branch. On failure the activity's page counter is stepped back by
 * one. On either outcome the shared fetching flag is cleared and the list's refresh state is
 * ended.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;

final class FetchDataTask extends ProgressAsyncTask {
    final GameSearchActivity activity;
    /**
     * The page requested and later passed to the listener; onPageLoaded treats 0 as a fresh list
     * that replaces the old results.
     */
    int page;
    String keyword;
    PageLoadListener listener;

    protected FetchDataTask(GameSearchActivity paramGameSearchActivity, PageLoadListener paramPageLoadListener, String paramString, int paramInt) {
        super();
        activity = paramGameSearchActivity;
        page = paramInt;
        listener = paramPageLoadListener;
        keyword = paramString;

        AppHelper.logDebug("page=" + page);
    }

    private ArrayList fetchPage() {
        ArrayList localArrayList = new ArrayList();
        LogUtil.debug(GameSearchActivity.TAG, String.format("FetchDataTask p= %s =%s", new Object[]{Integer.valueOf(page), Integer.valueOf(activity.pageSize)}));

        try {
            JSONArray localJSONArray;
            // When searched is set, recommendations are requested with the activity's keyword;
            // otherwise a search runs with the keyword given to this task.
            if (activity.searched) {
                localJSONArray = ApiClient2.getInstance(activity).getGameRecommend(activity.keyword, page);
            } else {
                localJSONArray = ApiClient2.getInstance(activity).searchGames(this.keyword, page);
            }

            // A null array leaves the list empty, and that still counts as success.
            if (localJSONArray != null) {
                for (int i = 0; i < localJSONArray.length(); i++) {
                    localArrayList.add(AppInfo.fromJson(localJSONArray.getJSONObject(i)));
                }
            }
        } catch (Exception localException) {

            localException.printStackTrace();
            // Items parsed before the exception stay in the returned list, but onPostExecute does
            // not pass them on when success is false.
            setFailure(localException);
        }

        return localArrayList;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return fetchPage();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {

        ArrayList localArrayList = (ArrayList) paramObject;
        if (success) {
            listener.onPageLoaded(page, localArrayList);
        } else {

            activity.adapter.reset();
            // Undoes the page step, so the next request asks for the same page again; e.g. a
            // failed page 3 leaves the counter at 2.
            activity.page -= 1;
        }

        // Clearing fetching lets cacheInBackground start the next request.
        activity.fetching.set(false);
        activity.pullToRefreshList.l();
        activity.adapter.onDataReady();
    }
}
