/*
 * Toggles playback for one row. Tapping the playing item stops it and clears stopTag. Tapping any
 * other item stops the current player, makes a new ViewCache for this item and plays it, with
 * stopTag marking it as playing.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.utils.audio.ViewCache;

final class VoiceJokePlayClickListener implements View.OnClickListener
{
	final VoiceJokeAdapter adapter;
	final VoiceItem item;
	final VoiceJokeViewHolder holder;

	VoiceJokePlayClickListener(VoiceJokeAdapter voiceJokeAdapter, VoiceItem voiceItem, VoiceJokeViewHolder voiceJokeViewHolder)
	{
		this.adapter = voiceJokeAdapter;
		this.item = voiceItem;
		this.holder = voiceJokeViewHolder;
	}

	public final void onClick(View view)
	{
		if (this.adapter.fragment.stopTag.equals(this.item.dataUrl))
		{
			// An empty stopTag means no row matches, so every row binds as idle.
			adapter.fragment.stopTag = "";
			if (adapter.fragment.backgroundMode != null)
			{
				adapter.fragment.backgroundMode.stop();
			}
		}
		else
		{
			adapter.fragment.stopTag = this.item.dataUrl;
			try
			{
				if (adapter.fragment.backgroundMode != null)
				{
					adapter.fragment.backgroundMode.stop();
				}
				adapter.fragment.backgroundMode = new ViewCache(adapter.fragment.activity, this.holder.voiceView, this.item.dataUrl, adapter.fragment);
				adapter.fragment.backgroundMode.play(this.holder.itemLayout);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				adapter.fragment.stopTag = "";
			}
		}
	}
}
