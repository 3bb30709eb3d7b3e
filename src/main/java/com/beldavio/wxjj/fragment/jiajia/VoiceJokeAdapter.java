/*
 * Binds each VoiceItem to a recycled row view that keeps a VoiceJokeViewHolder in its tag. Each
 * row shows the duration, the title and the play or idle state, gets play and item click
 * listeners, and gets a background chosen by its position. The fragment's stopTag, backgroundMode
 * and cachedList are shared with the click listeners and the paging adapter that wraps this one.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.audio.ViewCache;

import java.util.List;

/**
 * Rows for voice jokes. The row whose address equals fragment.stopTag is the one currently playing.
 */
public final class VoiceJokeAdapter extends BaseListAdapter
{
	PackageManager packageManager;
	final VoiceJokeFragment fragment;

	public VoiceJokeAdapter(VoiceJokeFragment voicesFragment, Context paramContext, List<VoiceItem> data)
	{
		super(paramContext, R.layout.item_voice_joke, data);
		this.fragment = voicesFragment;
		this.packageManager = paramContext.getPackageManager();
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		VoiceItem item = (VoiceItem)this.getItem(position);
		if (convertView == null)
		{
			convertView = this.fragment.inflater.inflate(this.layoutId, null);
			VoiceJokeViewHolder holder = new VoiceJokeViewHolder(this.fragment, convertView);
			convertView.setTag(holder);
		}
		VoiceJokeViewHolder holder = (VoiceJokeViewHolder)convertView.getTag();
		
		try
		{
			// Durations of zero or less are shown as 1. For example, 0 gives 1 and 7 gives 7.
			int duration = 1;
			if (item.duration > 0)
			{
				duration = item.duration;
			}
			String ss = this.fragment.activity.getString(R.string.audio_format, duration);
			holder.voiceLenView.setText(ss);
			
			String displayTitle = item.title;
			holder.titleView.setText(displayTitle);
			LogUtil.debug(ViewCache.TAG, String.format("currtPos %s %s", new Object[] { this.fragment.stopTag, item.id }));
			// Only the item that is currently playing keeps its player state
			if (this.fragment.stopTag.equals(item.dataUrl))
			{
				// For the playing row, the active player is handed this row's layout so the
				// playback state appears on the view now showing that item.
				if (fragment.backgroundMode != null)
				{
					fragment.backgroundMode.attachView(holder.itemLayout);
				}
			}
			else
			{
				// Other rows are forced to the idle wave icon with no spinner, because a recycled
				// view may still show another item's playing state.
				holder.voiceAnimView.setImageResource(R.drawable.ico_voicewave_3_s);
				holder.loadingView.setVisibility(View.GONE);
				AppHelper.stopAnimation(holder.loadingView);
			}
			
			// Fresh listeners are made on every bind so that a recycled view acts on its current
			// item and holder, not the one it showed before.
			VoiceJokePlayClickListener playListener = new VoiceJokePlayClickListener(this, item, holder);
			holder.voiceView.setOnClickListener(playListener);
			holder.itemLayout.setOnClickListener(new VoiceJokeItemClickListener(this, holder, item));
			
			// The background shape comes from the size of fragment.cachedList. A single item gets
			// the "one" shape. With three items, positions 0, 1 and 2 get top, center and bottom.
			int currentSize = this.fragment.cachedList.size();
			if (currentSize == 1)
			{
				holder.itemLayout.setBackgroundResource(R.drawable.selector_item_one);
			}
			else
			{
				if (position == 0)
				{
					holder.itemLayout.setBackgroundResource(R.drawable.selector_item_top);
				}
				else if (position == currentSize - 1)
				{
					holder.itemLayout.setBackgroundResource( R.drawable.selector_item_bottom);
				}
				else
				{
					holder.itemLayout.setBackgroundResource(R.drawable.selector_item_center);
				}
			}
		}
		catch (Exception localException)
		{
			// A failure while binding is only printed, and the row is returned partly filled.
			localException.printStackTrace();
		}
		return convertView;
	}
}
