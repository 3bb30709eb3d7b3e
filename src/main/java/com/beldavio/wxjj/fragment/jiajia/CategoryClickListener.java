/*
 * Handles a tap on a channel button: a tap that isDoubleClick flags is dropped, otherwise the
 * tapped channel becomes the fragment's selected channel, the fragment reloads and re-highlights,
 * and that channel's count is cleared before a statistics event is logged.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

final class CategoryClickListener implements View.OnClickListener {
	final JokeFragment fragment;
	final Channel joke;

	CategoryClickListener(JokeFragment fragment,
			Channel category) {
		this.fragment = fragment;
		this.joke = category;
	}

	@Override
	public final void onClick(View view) {
		if (AppHelper.isDoubleClick()) {
			return;
		}
		this.fragment.selectedChannel = this.joke;
		this.fragment.loadChannelJokes();
		this.fragment.highlightSelectedButton();
		NotifierProvider.clearCount(4, this.joke.id);
		StatisticsUtils.onEvent(this.fragment.activity, "Joke_Category_Button_Click",
				this.joke);
	}
}
