/*
 * Game fragment that hands its whole view to a RankFragment2 helper. onCreateView creates the
 * helper, initializes it with the activity and game, and returns the helper's view. refresh
 * reloads through that same helper.
 */
package com.beldavio.wxjj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.award.RankFragment2;

public class RankFragment extends BaseGameFragment {
	static final String TAG = RankFragment.class.getSimpleName();

	View rootView;
	RankFragment2 forumHelper;
	public boolean autoRefresh = false;
	AppInfo gameInfo;

	public RankFragment() {
	}

	public RankFragment(AppInfo paramGameInfo) {
		this.gameInfo = paramGameInfo;
	}

	@Override
	public final void refresh() {
		// Skipped while the inherited loading flag is set. forumHelper is null until onCreateView
		// runs, so calling refresh before then throws a NullPointerException.
		if (this.loading)
			return;
		super.refresh();
		this.forumHelper.reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LogUtil.debug(TAG, "ForumFragment-->onCreateView");
		this.forumHelper = new RankFragment2();
		this.forumHelper.init(this.activity, this.gameInfo);
		this.rootView = this.forumHelper.createView();

		// With autoRefresh set, one refresh runs after the helper has built its view and before
		// that view is returned.
		if (this.autoRefresh)
			refresh();
		return this.rootView;
	}
}
