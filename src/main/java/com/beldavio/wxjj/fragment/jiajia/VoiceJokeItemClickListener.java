/*
 * Handles a tap on a voice joke row by passing the adapter's fragment, the row holder and the item
 * to the fragment's static downloadAndShowMenu.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.model.VoiceItem;

final class VoiceJokeItemClickListener implements View.OnClickListener
{
	final VoiceJokeAdapter adapter;
	final VoiceJokeViewHolder holder;
	final VoiceItem item;

	VoiceJokeItemClickListener(VoiceJokeAdapter voiceJokeAdapter, VoiceJokeViewHolder voiceJokeViewHolder, VoiceItem voiceItem)
	{
		this.adapter = voiceJokeAdapter;
		this.holder = voiceJokeViewHolder;
		this.item = voiceItem;
	}

	public final void onClick(View view)
	{
		VoiceJokeFragment.downloadAndShowMenu(adapter.fragment, this.holder, this.item);
	}
}
