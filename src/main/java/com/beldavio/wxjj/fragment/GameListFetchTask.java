/*
 * Builds MenuGameFragment's sectioned game list in the background and hands it to a ResultCallback
 * on the UI thread. fetchGames reads the stored app metas, seeding them from a bundled asset when
 * none are stored. It then adds header rows, a placeholder, hot entries and a type 4 row whose
 * children are all the metas. It attaches notify info to entries of type 2 or 6, sorts the list
 * and registers rooms with NotifierProvider. onPostExecute restores the fragment's views, forwards
 * the result or rolls back the page, and clears isFetching, which GameListAdapter set before
 * launching the task.
 */
package com.beldavio.wxjj.fragment;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.CustomActionManager;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.FileUtils;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class GameListFetchTask extends ProgressAsyncTask {
	final MenuGameFragment fragment;
	ResultCallback adapter;
	int page;

	protected GameListFetchTask(MenuGameFragment fragment,
			ResultCallback callback, int page) {
		this.fragment = fragment;
		this.adapter = callback;
		this.page = page;
	}

	private ArrayList fetchGames() {
		ArrayList list = new ArrayList();
		LogUtil.debug(MenuGameFragment.TAG, String.format("FetchDataTask p= %s =%s",
				new Object[] { Integer.valueOf(this.page),
						Integer.valueOf(this.fragment.pageSize) }));
		try {
			// The whole list comes with page 0; a later page adds nothing.
			if (this.page > 0) {
				// With page 1 this empty list reaches onResult, and its size of 0 turns hasMore
				// off there.
				return list;
			}
			list = AppHelper.loadAllAppMetas();
			// On first run (an empty store) the bundled pkgs.xml asset is processed into the game
			// store and the list is read again.
			if (list == null) {
				String str = FileUtils.readAsset(fragment.activity,
						"pkgs.xml");
				if (!TextUtils.isEmpty(str)) {
					CustomActionManager.processJsonWithParams(str, AppHelper.getInstalledPackageMap(fragment.activity));
				}
				list = AppHelper.loadAllAppMetas();
			}
			if (list == null) {
				list = new ArrayList();
			}
			// A type 7 row carries the prompt to add a game when no games are stored.
			if (list.isEmpty()) {
				list.add(AppInfo.create(7,
						fragment.activity
								.getString(R.string.noPlayingGameGotoAdd)));
			}
			// A type 5 header goes in first. If hot entries exist, they are then inserted ahead of
			// it, with their own type 1 header in front.
			list.add(
					0,
					AppInfo.create(5,
							fragment.activity
									.getString(R.string.chatRoomandGroup4Game)));
			List localList = AppHelper.loadHotAppMetas();
			if (localList != null && !localList.isEmpty()) {
				list.addAll(0, localList);
				list.add(0, AppInfo.create(1,
						fragment.activity.getString(R.string.hotChatRoomandGroup)));
			}
			// The metas are loaded again so the type 4 row gets its own list as children; it is
			// appended after a type 3 header at the end.
			List list2 = AppHelper.loadAllAppMetas();
			if ((list2 != null) && (!list2.isEmpty())) {
				AppInfo info = new AppInfo();
				info.type = 4;
				info.children = list2;
				list.add(AppInfo.create(
								3,
								fragment.activity.getString(R.string.clickIconOpenGame)));
				list.add(info);
			}
			for (Iterator localIterator = list.iterator(); localIterator
					.hasNext();) {
				AppInfo localAppInfo = (AppInfo) localIterator.next();
				if ((localAppInfo != null)
						&& ((localAppInfo.type == 2) || (localAppInfo.type == 6))) {
					localAppInfo.notifyInfo = NotifierProvider.getGameNotify(
							fragment.activity, localAppInfo);
				}
			}
			// Sorting uses AppInfo's natural ordering, so the final row order depends on its
			// compareTo and not on the insertion order above.
			Collections.sort(list);
			NotifierProvider.setRooms(AppHelper.loadAllAppMetasList());
		} catch (Exception e) {
			// Exceptions are logged, the fetch is marked as failed, and whatever list was built so
			// far is returned.
			e.printStackTrace();
			this.success = false;
		}
		return list;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchGames();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = (ArrayList) result;
		this.fragment.pullRefreshList.setVisibility(View.VISIBLE);
		this.fragment.listView.setVisibility(View.VISIBLE);
		this.fragment.rootView.findViewById(R.id.com_refresh_header)
				.setVisibility(View.GONE);
		// On failure the page is stepped back, so the next load asks for the same page again.
		if (this.success)
			this.adapter.onResult(this.page, list);
		else {
			this.fragment.adapter.reset();
			this.fragment.page--;
		}
		this.fragment.isFetching.set(false);
		this.fragment.pullRefreshList.l();
		this.fragment.adapter.onDataReady();
		this.fragment.adapter.reset();
	}
}
