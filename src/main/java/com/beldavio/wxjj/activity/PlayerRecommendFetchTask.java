/*
 * Fetches the recommended-player list off the UI thread and merges it into state the activity
 * owns. The background step calls ApiClient2 for the friends list. On an exception it passes the
 * error to setFailure and returns an empty list. On the UI thread, onPostExecute clears the
 * recommendation badge, shows the list views and hides the refresh header. On success it replaces
 * or appends to activity.items; otherwise it steps activity.page back and shows an error. It ends
 * by clearing activity.fetching and notifying the adapter.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;

final class PlayerRecommendFetchTask
  extends ProgressAsyncTask
{
  final PlayerRecommendActivity activity;
  /**
   * Page number given at creation; here it only appears in the log line.
   */
  int page;
  
  protected PlayerRecommendFetchTask(PlayerRecommendActivity paramPlayerRecommendActivity, int paramInt)
  {
    super();
    this.activity = paramPlayerRecommendActivity;
    this.page = paramInt;
  }
  
  private ArrayList fetchFriends()
  {
    ArrayList localArrayList = new ArrayList();
    LogUtil.log(this.activity.tag, String.format("FetchDataTask p= %s =%s", new Object[] {
      Integer.valueOf(this.page), Integer.valueOf(this.activity.pageSize) }));
    try
    {
      // Any exception leaves the empty list created above as the result.
      localArrayList = ApiClient2.getInstance(this.activity).getFriendsList("8").users;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      setFailure(localException);
    }
    return localArrayList;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return fetchFriends();
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    ArrayList localArrayList = (ArrayList)paramObject;
    NotifierProvider.clearRecommendBadge(GlobalApplication.instance);
    if (this.activity.pullRefreshList != null) {
      this.activity.pullRefreshList.setVisibility(View.VISIBLE);
    }
    if (this.activity.listView != null) {
      this.activity.listView.setVisibility(View.VISIBLE);
    }
    this.activity.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
    if (this.success)
    {
      // Page 0 replaces the list; any other page appends to it.
      if (this.activity.page == 0) {
        this.activity.items.clear();
      }
      if (localArrayList.size() > 0) {
        this.activity.items.addAll(localArrayList);
      } else if (this.activity.pullRefreshList != null) {
        this.activity.pullRefreshList.a(this.activity.emptyView);
      }
    }
    else
    {
      // Failure steps the activity's page back by one, e.g. from 2 to 1.
      this.activity.page -= 1;
      showError(this.activity, R.string.player_refresh_failed);
    }
    // The in-progress flag is cleared here on both the success and the failure path.
    this.activity.fetching.set(false);
    this.activity.adapter.notifyDataSetChanged();
    if (this.activity.pullRefreshList != null) {
      this.activity.pullRefreshList.l();
    }
  }
}
