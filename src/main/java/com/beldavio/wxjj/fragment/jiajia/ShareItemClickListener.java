/*
 * Handles a choice from a joke's share menu. Option 0 logs the GoodFriends event and shares the
 * joke's content with scene 0, and option 1 logs the CircleFriends event and uses scene 1. Any
 * other option is ignored, so the option index doubles as the scene number.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.dialog.ItemActionCallback;
import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShareItemClickListener implements ItemActionCallback {
	final JokeFragment fragment;
	final JokeItem joke;

	ShareItemClickListener(JokeFragment fragment, JokeItem joke) {
		this.fragment = fragment;
		this.joke = joke;
	}

	@Override
	public final void onItemClick(int option) {
		switch (option) {
		case 0:
			StatisticsUtils.onEvent(this.fragment.activity,
					"Joke_Item_Click_toWeixin_GoodFriends", this.joke);
			WeixinShareHelper.shareTextScene(this.joke.content, 0);
			return;
		case 1:
			StatisticsUtils.onEvent(this.fragment.activity,
					"Joke_Item_Click_toWeixin_CircleFriends", this.joke);
			WeixinShareHelper.shareTextScene(this.joke.content, 1);
			break;
		default:
			break;
		}
	}
}
