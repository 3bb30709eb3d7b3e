/*
 * Handles the choice made in a voice joke's action menu, using the item, its local file path and
 * the row holder captured when the menu was built.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.dialog.ItemActionCallback;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class VoiceJokeItemActionListener implements ItemActionCallback
{
	final VoiceJokeFragment fragment;
	final VoiceItem item;
	final String path;
	final VoiceJokeViewHolder holder;

	VoiceJokeItemActionListener(VoiceJokeFragment voicesFragment, VoiceItem voiceItem, String str, VoiceJokeViewHolder voiceJokeViewHolder)
	{
		this.fragment = voicesFragment;
		this.item = voiceItem;
		this.path = str;
		this.holder = voiceJokeViewHolder;
	}

	public final void onItemClick(int paramInt)
	{
		switch (paramInt)
		{
			// Choices 0 and 1 mark the item read, log their own statistics event and share the
			// file, passing the choice value as shareVoice's last argument.
			case 0:
				fragment.markRead(this.item);
				StatisticsUtils.onEvent(fragment.activity, "VoiceJoke_Item_Click_toWeixin_GoodFriends", this.item);
				VoiceJokeFragment.shareVoice(this.item, this.path, 0);
				break;
			case 1:
				fragment.markRead(this.item);
				StatisticsUtils.onEvent(fragment.activity, "VoiceJoke_Item_Click_toWeixin_CircleFriends", this.item);
				VoiceJokeFragment.shareVoice(this.item, this.path, 1);
				break;
			case 2:
				// Choice 2 does not mark the item read; it logs and hands the row holder to
				// performHolderClick.
				StatisticsUtils.onEvent(fragment.activity, "VoiceJoke_Item_Click_Player", this.item);
				VoiceJokeFragment.performHolderClick(this.holder);
				break;
			// Choice 3 marks the item read and logs; any other value is ignored.
			case 3:
				fragment.markRead(this.item);
				StatisticsUtils.onEvent(fragment.activity, "VoiceJoke_Item_Click_addFavourite", this.item);
				VoiceJokeFragment.noOp();
				break;
			default:
				break;
		}
	}
}
