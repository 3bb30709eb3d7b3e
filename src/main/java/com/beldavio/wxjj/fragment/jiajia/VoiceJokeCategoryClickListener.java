/*
 * Switches the voice joke list to the clicked channel. The channel becomes currentCategory, the
 * list reloads and the selection updates. Its notifier count and the shared ViewCache are then
 * cleared, a statistics event is logged and the first-category flag is hidden.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.audio.ViewCache;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

final class VoiceJokeCategoryClickListener implements View.OnClickListener
{
	final Channel item;
	final VoiceJokeFragment fragment;

	VoiceJokeCategoryClickListener(VoiceJokeFragment voicesFragment, Channel channel)
	{
		this.fragment = voicesFragment;
		this.item = channel;
	}

	public final void onClick(View view)
	{
		fragment.currentCategory = this.item;
		fragment.refreshJokes();
		fragment.updateSelection();
		NotifierProvider.clearCount(2, this.item.id);
		ViewCache.clear();
		StatisticsUtils.onEvent(fragment.activity, "VoiceJoke_Category_Button_Click", this.item);
		VoiceJokeFragment.hideFirstCategoryFlag(fragment);
	}
}
