/*
 * Handles a tap on one joke row. It drops double taps via AppHelper and logs a song event. If the
 * fragment's isLoaded is false, it opens the joke-type dialog. Otherwise it logs a share event,
 * shares the joke text through WeixinShareHelper with the fragment's arguments and finishes the
 * activity.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class JokeItemClickListener implements View.OnClickListener {
	final JokeItem item;
	final JokeListAdapter adapter;
	JokeItemClickListener(JokeListAdapter adapter, JokeItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public final void onClick(View paramView) {
		if (AppHelper.isDoubleClick())
			return;
		StatisticsUtils.onSongEvent(adapter.fragment.activity, 4, item.id);
    	final String text = item.content;
		if (!adapter.fragment.isLoaded) {
			JokeFragment.showJokeTypeDialog(adapter.fragment, item);
		} else {
			StatisticsUtils.onEvent(adapter.fragment.activity, "Joke_Item_Click_toWeixin_GoodFriends", item);
			WeixinShareHelper.shareText(adapter.fragment.arguments, text);
			adapter.fragment.activity.finish();
		}
	}
}
