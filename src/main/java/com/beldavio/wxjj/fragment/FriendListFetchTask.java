/*
 * Loads the user's friend list on a background thread, attaches notification info to each friend,
 * and then updates MenuFriendsFragment's list and views on the UI thread. fetchFriends runs in
 * doInBackground: it registers the friend ids with NotifierProvider before asking it for each
 * profile's notify info, then sorts the result. onPostExecute shares state with the fragment: it
 * reads its page, fills its friends list, and clears its isFetching flag so another fetch can
 * start.
 */
package com.beldavio.wxjj.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;
import java.util.Collections;

final class FriendListFetchTask extends ProgressAsyncTask {
	final MenuFriendsFragment fragment;
	int page;

	protected FriendListFetchTask(MenuFriendsFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	private ArrayList<UserProfile> fetchFriends() {
		ArrayList<UserProfile> friends = new ArrayList<UserProfile>();
		LogUtil.debug(this.fragment.tag, String.format("FetchDataTask p= %s =%s",
				new Object[] { Integer.valueOf(this.page),
						Integer.valueOf(this.fragment.pageSize) }));
		try {
			ApiClient2 localApiClient = ApiClient2.getInstance(fragment.activity);
			// The page field is only logged; the request itself always passes "0".
			friends = localApiClient.getFriendsList("0").users;
			// Builds a comma-joined string of every non-empty userId and skips null profiles; for
			// ids "12", a null profile, "" and "34" the result is "12,34".
			StringBuffer friendIds = new StringBuffer();
			if (friends != null && !friends.isEmpty()) {
				for (UserProfile profile : friends) {
					if (profile != null && !TextUtils.isEmpty(profile.userId)) {
						if (TextUtils.isEmpty(friendIds)) {
							friendIds.append(profile.userId);
						} else {
							friendIds.append(",").append(profile.userId);
						}
					}
				}
			}
			// The ids are registered first, and then the loop below asks for each profile's notify
			// info.
			NotifierProvider.setUserIds(friendIds.toString());
			for (UserProfile profile : friends) {
				profile.notifyInfo = NotifierProvider.getUserNotify(GlobalApplication.instance, profile);
			}
			Collections.sort(friends);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is recorded through setFailure, and onPostExecute branches on success;
			// friends may still hold a list that was only partly processed.
			setFailure(e);
		}
		return friends;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchFriends();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<UserProfile> friends = (ArrayList<UserProfile>) result;
		NotifierProvider.notifyChanged(GlobalApplication.instance);
		if ( fragment.pullRefreshList != null) {
			fragment.pullRefreshList.setVisibility(View.VISIBLE);
		}
		if ( fragment.listView != null) {
			fragment.listView.setVisibility(View.VISIBLE);
		}
		fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
		if (success) {
			// At page 0 the old rows are dropped before the new ones are added, so a refresh
			// replaces the list; later pages append.
			if ( fragment.page == 0) {
				fragment.friends.clear();
			}
			if (friends.size() > 0) {
				fragment.friends.addAll(friends);
			} else if ( fragment.pullRefreshList != null) {
				fragment.pullRefreshList.a( fragment.emptyView);
			}
		} else {
			// Stepping the page back makes the next fetch request the same page again.
			fragment.page--;
			Activity activity = fragment.activity;
			Exception failure = this.failure;
			showError(activity, R.string.friend_refresh_failed);
		}
		// Cleared only after the rows are updated, so that a new fetch may start.
		fragment.isFetching.set(false);
		fragment.adapter.notifyDataSetChanged();
		if ( fragment.pullRefreshList != null) {
			fragment.pullRefreshList.l();
		}
	}
}
