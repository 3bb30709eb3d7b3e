/*
 * Holds the views of one voice joke row, each looked up once by id when the row is inflated. This
 * lets VoiceJokeAdapter and the click listeners rebind and update a recycled row without searching
 * the layout again. The owning fragment is kept alongside.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public final class VoiceJokeViewHolder
{
	public View itemLayout;
	public TextView titleView;
	public View voiceView;
	public ImageView voiceAnimView;
	public TextView voiceLenView;
	public ImageView loadingView;
	
	final VoiceJokeFragment fragment;

	VoiceJokeViewHolder(VoiceJokeFragment voicesFragment, View view)
	{
		this.fragment = voicesFragment;
		this.itemLayout = view.findViewById(R.id.layout_item);
		this.titleView = ((TextView)view.findViewById(R.id.title));
		this.voiceView = view.findViewById(R.id.voice);
		this.voiceAnimView = ((ImageView)view.findViewById(R.id.voice_anim));
		this.voiceLenView = ((TextView)view.findViewById(R.id.voice_len));
		this.loadingView = ((ImageView)view.findViewById(R.id.loading_voice));
	}
}
