/*
 * Builds in the background the flat list shown by MenuWalkFragment, using AppInfo type codes that
 * WalkGameAdapter draws as headers, a placeholder or game rows. On success it hands the list to a
 * GameListCallback. The finished list reads: a type 1 header and the hot games, when any have a
 * walkthrough, then the type 5 header, then the played games with a walkthrough or a single type 7
 * placeholder. onPostExecute clears fragment.isFetching, which WalkLoadMoreAdapter checks before
 * starting another task.
 */
package com.beldavio.wxjj.fragment;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.CustomActionManager;
import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.FileUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.List;

final class LoadWalkGamesTask extends ProgressAsyncTask {
	
	final MenuWalkFragment fragment;
	
	GameListCallback callback;

	protected LoadWalkGamesTask(MenuWalkFragment fragment, GameListCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	private ArrayList loadGames(){
		ArrayList list = new ArrayList();
		try{
			list = AppHelper.loadAllAppMetas();
			// When no app metadata is stored yet, the bundled pkgs.xml asset is processed against
			// the installed packages and the metadata is loaded again.
			if(list == null || list.isEmpty()){
				//如果没有数据，加载本地pkgs.xml配置
				String jsonApps = FileUtils.readAsset(fragment.activity, "pkgs.xml");
				if (!TextUtils.isEmpty(jsonApps)) {
					CustomActionManager.processJsonWithParams(jsonApps, AppHelper.getInstalledPackageMap(fragment.activity));
				}
				list = AppHelper.loadAllAppMetas();
			}
		}catch(Exception e){
			e.printStackTrace();
			setFailure(e);
		}

		if(list != null && !list.isEmpty()){
			// Walking from the end lets remove() drop entries without shifting the ones still to
			// be checked.
			for(int idx = list.size() -1; idx >= 0; idx--){
				AppInfo game = (AppInfo)list.get(idx);
				boolean containsFeature = AppHelper.listContainsFlag(AppHelper.buildDisplayItems(game, null), FeatureFlag.F_WALKTHROUGH);
				if(!containsFeature){//如果不包含，则删除
					list.remove(game);
				}
			}
		}
		
		if(list == null){
			list = new ArrayList();
		}
		if(list.isEmpty()){
			list.add(AppInfo.create(7,  
					fragment.activity.getString(R.string.noPlayingGameGotoAdd)));
		}

		// Items inserted at index 0 end up in reverse order. The type 5 header goes in first, then
		// the hot games and finally the type 1 header land above it.
		list.add(0, AppInfo.create(5, 
				fragment.activity.getString(R.string.playingGameWalk)));
		List hotGames = AppHelper.loadHotAppMetas();
		if(hotGames != null && !hotGames.isEmpty()){
			for(int i = hotGames.size() - 1; i >= 0; i--){
				AppInfo g = (AppInfo)hotGames.get(i);
				List items = AppHelper.buildDisplayItems(g, null);
				boolean contains = AppHelper.listContainsFlag(items, FeatureFlag.F_WALKTHROUGH);
				if(!contains)
					hotGames.remove(g);
			}
			if(hotGames != null && !hotGames.isEmpty()){
				list.addAll(0, hotGames);
				list.add(0, AppInfo.create(1, 
						fragment.activity.getString(R.string.hotGameWalk)));
			}

		}
		return list;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadGames();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		final ArrayList list = (ArrayList)result;
		NotifierProvider.notifyChanged(GlobalApplication.instance);
		fragment.pullRefreshList.setVisibility(View.VISIBLE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
		if(this.success){
			callback.onListLoaded(list);
		}else{
			fragment.adapter.onDataReady();
		}
		fragment.isFetching.set(false);
		fragment.pullRefreshList.l();
		fragment.adapter.reset();
		fragment.adapter.onDataReady();
	}
}
